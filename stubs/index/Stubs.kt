// Stand-in for an index manager holder.
package index
class Holder(@JvmField val kind: Int, @JvmField val flag: Boolean) { @JvmField var target: Any? = null }
