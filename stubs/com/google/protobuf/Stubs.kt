// Stand-in for protobuf-lite's byte string and message builder (not served).
package com.google.protobuf

class l_2(@JvmField val bytes: ByteArray = ByteArray(0))

class f0_2(@JvmField var b: Any?, private val copy: (Any?) -> Any?) {
    private var built = false
    fun l() { if (built) { b = copy(b); built = false } }
    fun i(): Any? { built = true; return b }
}
