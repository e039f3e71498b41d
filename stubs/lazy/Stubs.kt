// Stand-in for a lazily created value (not served).
package lazy

class LazyValue(init: () -> Any?) { private val v = lazy(init); fun isInitialized() = v.isInitialized(); fun getValue(): Any? = v.value }
