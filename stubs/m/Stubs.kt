// Stand-in for a still-capture processor (not served).
package m

class r0_2(@JvmField val c: B) {
    class B(@JvmField val b: Any? = java.util.ArrayDeque<Any?>(), @JvmField var d: Any? = null) {
        @JvmField val c = Any()
        fun v(): Any? = (b as java.util.ArrayDeque<*>).pollLast()
    }
}
