// Stand-in for gRPC's protobuf-lite marshalling.
package marshalling

import com.google.protobuf.v_2

object Marshallers { @JvmField val extensionRegistry = v_2() }
class ProtoMarshaller(@JvmField val prototype: Any?)
