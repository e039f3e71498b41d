// Stand-in for Firestore's internal assertions.
package assertions

object Assertions { @JvmStatic fun fail(message: String): Nothing = throw AssertionError("INTERNAL ASSERTION FAILED: $message") }
