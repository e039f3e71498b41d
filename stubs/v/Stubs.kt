// Stand-in for Gson's exception helper (not served).
package v

class k1_2 { companion object { @JvmStatic fun f(msg: String, cause: Throwable?): Unit = throw RuntimeException(msg, cause) } }
