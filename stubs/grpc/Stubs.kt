// Stand-in for gRPC's channel and call and for the Firestore server behind a channel: it answers ExecutePipeline locally from the documents it holds.
package grpc
import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.i0
import com.google.android.gms.common.api.internal.u_2
import proto.ExecutePipelineRequest
import proto.ExecutePipelineResponse
interface Channel { fun newCall(method: u_2): Any? }
interface CallListener { fun onNext(message: Any?); fun onClose(error: Exception?) }
class LocalChannel(@JvmField val documents: Map<Any?, Map<String, Any?>>) : Channel {
    override fun newCall(method: u_2) = ClientCall(this, method) }
object Pipelines {
    /** Evaluates pipeline stages (`collection`, `limit`) over documents given as key to fields. */
    @JvmStatic fun evaluate(documents: List<Pair<String, Map<String, Any?>>>, stages: List<*>?): List<Pair<String, Map<String, Any?>>> {
        var docs = documents
        for (s in stages ?: emptyList<Any?>()) {
            val st = s as Map<*, *>
            when (st["stage"]) {
                "collection" -> docs = docs.filter { it.first.substringBeforeLast('/') == st["path"] }
                "limit" -> docs = docs.take((st["limit"] as Number).toInt())
                else -> throw IllegalArgumentException("Unknown stage ${st["stage"]}")
            }
        }
        return docs
    } }
class ClientCall(@JvmField val channel: LocalChannel, @JvmField val method: u_2) {
    @JvmField var listener: CallListener? = null
    @JvmField val requests = ArrayList<Any?>()
    fun start(l: CallListener) { listener = l }
    fun sendMessage(message: Any?) { requests.add(message) }
    /**
     * Responses are sent only from here, synchronously on the caller's thread and with no
     * request(n) needed; a real gRPC ClientCall delivers messages on its executor and only as many
     * as request(n) has asked for.
     */
    fun halfClose() { val l = listener ?: return
        if (method.fullName != "google.firestore.v1.Firestore/ExecutePipeline") return l.onClose(i0("Method not found: ${method.fullName}", h0_2.UNIMPLEMENTED))
        try { for (r in requests) {
            val held = synchronized(channel.documents) { channel.documents.map { it.key as String to mutation.deepCopy(it.value) } }
            l.onNext(ExecutePipelineResponse(Pipelines.evaluate(held, (r as ExecutePipelineRequest).stages).map { mapOf("name" to it.first, "fields" to it.second) })) }
        } catch (e: Exception) { return l.onClose(i0(e.message, h0_2.INVALID_ARGUMENT, e)) }
        l.onClose(null) } }
