// Stand-in for a track group (not served).
package u2

open class p_2(@JvmField var m: Int = 0, @JvmField var n: Int = 0)
