// Stand-in for a pigeon list helper (not served).
package ih

class k { companion object { @JvmStatic fun b(v: Any?): List<Any?> = listOf(v) } }
