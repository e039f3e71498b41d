// Stand-in for Firestore's v1 protos used by aggregation queries.
package firestoreproto

import com.google.android.gms.common.api.internal.u_2
import com.google.protobuf.f0_2

data class StructuredQuery(@JvmField var collectionId: String? = null)
class QueryInfo(private val parent: String, private val query: StructuredQuery) {
    fun getParent() = parent
    fun getStructuredQuery() = query
}
data class AggregateFieldProto(@JvmField var fieldPath: String? = null) {
    companion object {
        @JvmStatic fun newBuilder() = f0_2(AggregateFieldProto()) { (it as AggregateFieldProto).copy() }
        /**
         * Null is stored here; protobuf-lite's generated string setter throws NullPointerException
         * on null.
         */
        @JvmStatic fun setFieldPath(m: AggregateFieldProto, p: String?) { m.fieldPath = p }
    }
}
class CountAggregation { companion object { private val d = CountAggregation(); @JvmStatic fun getDefaultInstance() = d } }
data class SumAggregation(@JvmField var field: AggregateFieldProto? = null) {
    companion object {
        @JvmStatic fun newBuilder() = f0_2(SumAggregation()) { (it as SumAggregation).copy() }
        @JvmStatic fun setField(m: SumAggregation, f: AggregateFieldProto) { m.field = f }
    }
}
data class AverageAggregation(@JvmField var field: AggregateFieldProto? = null) {
    companion object {
        @JvmStatic fun newBuilder() = f0_2(AverageAggregation()) { (it as AverageAggregation).copy() }
        @JvmStatic fun setField(m: AverageAggregation, f: AggregateFieldProto) { m.field = f }
    }
}
data class AggregationEntry(@JvmField var alias: String? = null, @JvmField var count: CountAggregation? = null, @JvmField var sum: SumAggregation? = null, @JvmField var avg: AverageAggregation? = null) {
    companion object {
        @JvmStatic fun newBuilder() = f0_2(AggregationEntry()) { (it as AggregationEntry).copy() }
        @JvmStatic fun setCount(m: AggregationEntry, c: CountAggregation) { m.count = c; m.sum = null; m.avg = null }
        @JvmStatic fun setSum(m: AggregationEntry, s: SumAggregation) { m.sum = s; m.count = null; m.avg = null }
        @JvmStatic fun setAvg(m: AggregationEntry, a: AverageAggregation) { m.avg = a; m.count = null; m.sum = null }
        @JvmStatic fun setAlias(m: AggregationEntry, a: String) { m.alias = a }
    }
}
data class StructuredAggregationQuery(@JvmField var structuredQuery: StructuredQuery? = null, @JvmField var aggregations: MutableList<AggregationEntry> = ArrayList()) {
    companion object {
        @JvmStatic fun newBuilder() = f0_2(StructuredAggregationQuery()) { (it as StructuredAggregationQuery).let { q -> q.copy(aggregations = ArrayList(q.aggregations)) } }
        @JvmStatic fun setStructuredQuery(m: StructuredAggregationQuery, q: StructuredQuery) { m.structuredQuery = q }
        @JvmStatic fun addAllAggregations(m: StructuredAggregationQuery, e: List<AggregationEntry>) { m.aggregations.addAll(e) }
    }
}
data class RunAggregationQueryRequest(@JvmField var parent: String? = null, @JvmField var structuredAggregationQuery: StructuredAggregationQuery? = null) {
    companion object {
        private val d = RunAggregationQueryRequest()
        @JvmStatic fun getDefaultInstance() = d
        @JvmStatic fun newBuilder() = f0_2(RunAggregationQueryRequest()) { (it as RunAggregationQueryRequest).copy() }
        @JvmStatic fun setParent(m: RunAggregationQueryRequest, p: String) { m.parent = p }
        @JvmStatic fun setStructuredAggregationQuery(m: RunAggregationQueryRequest, q: StructuredAggregationQuery) { m.structuredAggregationQuery = q }
    }
}
class RunAggregationQueryResponse(@JvmField val result: Map<String, Any?> = emptyMap()) {
    companion object { private val d = RunAggregationQueryResponse(); @JvmStatic fun getDefaultInstance() = d }
}
object AggregateServiceHolder { @JvmField @Volatile var runAggregationQueryMethod: u_2? = null }
