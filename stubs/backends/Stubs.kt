// Stand-in for the transport runtime's backend factory type.
package backends

open class TransportFactory(@JvmField val name: String)
