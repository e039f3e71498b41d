// Stand-in for a runnable that stores an app check token (not served).
package s1

class d_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable { override fun run() { (b as sa.e).n = c } }
