// Stand-in for the null-check helper (not served).
package checks

object NullChecks { @JvmStatic fun checkNotNull(v: Any?): Any = v ?: throw NullPointerException() }
