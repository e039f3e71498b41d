// Stand-in for task listener adapters (not served).
package bd

class x_2(@JvmField val a: (Any?) -> Unit, @JvmField val b: Int) : com.google.android.gms.tasks.OnSuccessListener<Any?> { override fun onSuccess(r: Any?) = a(r) }
class y_2(@JvmField val a: Any?, @JvmField val b: Int) : com.google.android.gms.tasks.OnFailureListener {
    override fun onFailure(e: Exception) { (a as lf.m_2).o = e; android.util.Log.e("Scanner", "recognition failed", e) }
}
