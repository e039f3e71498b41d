// Stand-in for the track selection helpers (not served).
package k3

interface x_2 { fun a(o: Any?): Int }
class l_2(@JvmField val b: Int, @JvmField val p: (Any?, Boolean) -> Boolean) { fun c(x: Any?, exact: Boolean): Boolean = p(x, exact) }
class y_2 { companion object { @JvmStatic fun b(t: u2.p_2): Int = t.n } }
