// Stand-in for Firestore's pipeline protos and gRPC stub holder.
package proto
/**
 * defaultInstance builds a new mutable object per call; protobuf shares one immutable default.
 */
class ExecutePipelineRequest(@JvmField var database: String = "", @JvmField var stages: List<Any?> = listOf()) { companion object { @JvmStatic fun defaultInstance() = ExecutePipelineRequest() } }
class ExecutePipelineResponse(@JvmField var results: List<Any?> = listOf()) { companion object { @JvmStatic fun defaultInstance() = ExecutePipelineResponse() } }
class FirestoreGrpc { companion object { @JvmField @Volatile var executePipelineMethod: com.google.android.gms.common.api.internal.u_2? = null } }
