// Stand-in for protobuf-lite marshalling.
package marshal
class ProtoMarshaller(@JvmField val prototype: Any?)
