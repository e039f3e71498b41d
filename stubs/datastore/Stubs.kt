// Stand-in for Firestore's remote datastore and its gRPC channel: a channel that answers on this machine from documents kept in memory.
package datastore

import com.google.android.gms.common.api.internal.u_2
import com.google.android.gms.tasks.Tasks
import firestoreproto.RunAggregationQueryRequest
import firestoreproto.RunAggregationQueryResponse
import serialization.ProtoSerializer
import state.StateHolder
import workers.WorkerQueue

class FirestoreClientApi(@JvmField val serializer: ProtoSerializer = ProtoSerializer(), @JvmField val workerQueue: WorkerQueue = WorkerQueue()) {
    @JvmField val documents: MutableMap<String, Map<String, Any?>> = java.util.concurrent.ConcurrentHashMap()
    @JvmField val channel = GrpcChannel(StateHolder(Tasks.forResult(LocalChannel(documents)), workerQueue), workerQueue)
}
class GrpcChannel(@JvmField val callProvider: StateHolder, @JvmField val workerQueue: WorkerQueue)
class LocalChannel(@JvmField val documents: Map<String, Map<String, Any?>>) : grpc.Channel { override fun newCall(method: u_2) = LocalCall(this, method) }
class LocalCall(@JvmField val channel: LocalChannel, @JvmField val method: u_2?) {
    @JvmField val requests = java.util.Collections.synchronizedList(ArrayList<Any?>())
    fun execute(request: Any?): List<Any?> { requests.add(request)
        val r = request as? RunAggregationQueryRequest ?: throw IllegalArgumentException("No local handler for ${method?.fullName}")
        val q = r.structuredAggregationQuery!!
        val path = listOf(r.parent, q.structuredQuery!!.collectionId).filter { !it.isNullOrEmpty() }.joinToString("/")
        val docs = channel.documents.filterKeys { it.substringBeforeLast('/', "") == path }.values
        return listOf(RunAggregationQueryResponse(q.aggregations.associate { e ->
            e.alias!! to when {
                e.count != null -> Aggregates.compute("count", null, docs)
                e.sum != null -> Aggregates.compute("sum", e.sum!!.field!!.fieldPath, docs)
                else -> Aggregates.compute("average", e.avg!!.field!!.fieldPath, docs)
            }
        }))
    }
}
object Aggregates {
    @JvmStatic fun compute(op: String, field: String?, docs: Collection<Map<String, Any?>>): Any? {
        if (op == "count") return docs.size.toLong()
        val nums = docs.mapNotNull { d -> field!!.split('.').fold(d as Any?) { m, k -> (m as? Map<*, *>)?.get(k) } as? Number }
        // Integer sums wrap on overflow here; the Firestore server returns a double once an
        // integer sum overflows.
        if (op == "sum") return if (nums.all { it is Long || it is Int }) nums.sumOf { it.toLong() } else nums.sumOf { it.toDouble() }
        return if (nums.isEmpty()) null else nums.sumOf { it.toDouble() } / nums.size
    }
}
