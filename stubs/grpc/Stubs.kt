// Stand-in for gRPC's method descriptor and a channel that answers calls locally.
package grpc
import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.i0
import com.google.android.gms.common.api.internal.u_2
enum class MethodType { UNARY, CLIENT_STREAMING, SERVER_STREAMING, BIDI_STREAMING }
interface Channel { fun newCall(method: u_2): Any? }
interface CallListener { fun onNext(message: Any?); fun onClose(error: Exception?) }
class LocalChannel : Channel { @JvmField val handlers = HashMap<String, (Any?) -> List<Any?>>()
    override fun newCall(method: u_2) = ClientCall(this, method) }
class ClientCall(@JvmField val channel: LocalChannel, @JvmField val method: u_2) {
    @JvmField var listener: CallListener? = null
    @JvmField val requests = ArrayList<Any?>()
    fun start(l: CallListener) { listener = l }
    fun sendMessage(message: Any?) { requests.add(message) }
    fun halfClose() { val l = listener ?: return
        val handler = channel.handlers[method.fullName] ?: return l.onClose(i0("Method not found: ${method.fullName}", h0_2.UNIMPLEMENTED))
        try { for (r in requests) handler(r).forEach { l.onNext(it) } } catch (e: Exception) { return l.onClose(e) }
        l.onClose(null) } }
