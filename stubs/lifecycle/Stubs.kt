// Stand-in for the listener cleanup registry (not served).
package lifecycle

object ListenerCleanup {
    @JvmField val registry: MutableMap<Any, Any?> = java.util.concurrent.ConcurrentHashMap()
    fun add(key: Any, cleanup: Any?) { registry[key] = cleanup }
    fun remove(key: Any?): Any? = key?.let { registry.remove(it) }
}
