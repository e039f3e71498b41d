// Stand-in for Firestore's query client, query and task forwarding listeners.
package querycore

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource

class QueryEngine(@JvmField var remote: Any?)
class QueryClient(@JvmField val engine: QueryEngine)
class QueryTarget(@JvmField val path: String, @JvmField val orderBy: List<Any?>)
class RemoteQueryHolder(@JvmField val path: String, @JvmField val orderBy: List<Any?> = emptyList()) {
    @JvmField var cachedTarget: QueryTarget? = null
    fun toTarget(orderBy: List<Any?>) = QueryTarget(path, orderBy)
}
@Suppress("UNCHECKED_CAST")
class SuccessForwarder(@JvmField val kind: Int, @JvmField val target: Any?) : OnSuccessListener<Any?> {
    override fun onSuccess(value: Any?) { when (kind) { else -> (target as TaskCompletionSource<Any?>).setResult(value) } }
}
class ErrorListener(@JvmField val kind: Int, @JvmField val target: Any?) : OnFailureListener {
    override fun onFailure(e: Exception) { when (kind) { else -> (target as TaskCompletionSource<*>).setException(e) } }
}
