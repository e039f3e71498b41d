// Stand-in for Preconditions.
package preconditions

object Validation { @JvmStatic fun checkNotEmpty(s: String?, message: String): String { require(!s.isNullOrEmpty()) { message }; return s!! } }
