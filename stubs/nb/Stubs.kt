// Stand-in for Firebase's component container (not served).
package nb

open class c_2(@JvmField val a: MutableMap<Class<*>, Any?> = HashMap()) : bb.d_2 { fun get(c: Class<*>): Any? = a[c] }
