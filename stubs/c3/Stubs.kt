// Stand-in for an argument check helper (not served).
package c3

class d_2 { companion object { @JvmStatic fun e(msg: String): Unit = throw IllegalArgumentException(msg) } }
