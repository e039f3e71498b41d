// Stand-in for the text track output classes (not served).
package s4

class b_2(@JvmField val a: Any?, @JvmField val b: Long, @JvmField val c: Any?)
class h_2(@JvmField val a: Long, @JvmField val b: Any?)
open class i_2(@JvmField var j: Long = -9223372036854775807L) {
    @JvmField val c = ArrayList<Any?>()
    @JvmField val d = ArrayList<h_2>()
    fun a(t: h_2) { d.add(t) }
}
