// Stand-in for Gson's object constructor classes (not served).
package ee

interface o_2 { fun e(): Any? }
abstract class w_2 {
    abstract fun a(c: Class<*>): Any?
    companion object {
        @JvmField val a: w_2 = object : w_2() {
            // Only Unsafe is tried here; Gson's allocator has Android fallbacks.
            override fun a(c: Class<*>): Any? {
                val k = Class.forName("sun.misc.Unsafe"); val f = k.getDeclaredField("theUnsafe"); f.isAccessible = true
                return k.getMethod("allocateInstance", Class::class.java).invoke(f.get(null), c)
            }
        }
    }
}
