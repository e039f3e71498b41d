// Stand-in for immutable lists and their builder.
package immutable
class ImmutableSeq private constructor(items: List<Any?>) : List<Any?> by items { companion object { @JvmStatic fun copyOf(c: Collection<*>) = ImmutableSeq(ArrayList(c)) } }
class ListBuilder { @JvmField val items = ArrayList<Any?>(); fun add(x: Any?) = apply { items.add(x) }; fun build(): List<Any?> = ImmutableSeq.copyOf(items) }
