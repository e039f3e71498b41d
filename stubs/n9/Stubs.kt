// Stand-in for a pair sink (not served).
package n9

open class b0_2 { @JvmField val a = ArrayList<s4.b_2>(); fun a(p: s4.b_2) { a.add(p) } }
