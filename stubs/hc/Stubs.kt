// Stand-in for a callback forwarder (not served).
package hc

class w_2(@JvmField val a: Int, @JvmField val b: Any?) : (Any?) -> Unit { @Suppress("UNCHECKED_CAST") override fun invoke(r: Any?) { (b as (Any?) -> Unit)(r) } }
