// Stand-in for the Preconditions helper (not served).
package q7

class a0_2 {
    companion object {
        @JvmStatic fun <T> g(o: T?): T = o ?: throw NullPointerException("null reference")
        @JvmStatic fun d(s: String?): String { require(!s.isNullOrEmpty()) { "Given String is empty or null" }; return s!! }
    }
}
