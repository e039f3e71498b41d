// Stand-in for an insertion-ordered map.
package collection
class IndexedMap<K, V>(capacity: Int) : java.util.AbstractMap<K, V>() {
    private val m = LinkedHashMap<K, V>(capacity)
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = m.entries
    override fun put(key: K, value: V): V? = m.put(key, value) }
