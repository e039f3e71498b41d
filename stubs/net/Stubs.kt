// Stand-in for a host and port.
package net
data class HostPort(@JvmField val host: String, @JvmField val port: Int)
