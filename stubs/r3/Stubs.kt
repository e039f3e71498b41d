// Stand-in for a list helper (not served).
package r3

class g_2 { companion object { @JvmStatic fun b(a: Any?, c: Any?): List<Any?> = listOf(a, c) } }
