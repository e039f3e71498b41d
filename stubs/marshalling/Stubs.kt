// Stand-in for gRPC's protobuf-lite marshalling.
package marshalling

class ProtoMarshaller(@JvmField val prototype: Any?)
