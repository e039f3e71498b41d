// Stand-in for the datatransport backend settings (not served).
package u6

class b_2(@JvmField val a: S, @JvmField val g: Int) { class S(@JvmField val b: Any?) }
