// Stand-in for protobuf-lite marshalling.
package marshal
class ProtoLite { companion object { @JvmField val extensionRegistry = HashMap<String, Any?>() } }
class ProtoMarshaller(@JvmField val prototype: Any?)
