// Stand-in for a transport backend response (not served).
package com.google.crypto.tink.shaded.protobuf

class d_2(@JvmField val a: Int, @JvmField val b: java.net.URL?, @JvmField val c: Long)
