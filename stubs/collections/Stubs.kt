// Stand-in for Firestore's immutable document key set (not served).
package collections

class KeySet(@JvmField val keys: Set<Any?> = emptySet()) { fun insert(key: Any?) = KeySet(keys + key) }
