// Stand-in for the player's event dispatcher (not served).
package dispatch

class EventDispatcher(@JvmField var handler: Any? = null, @JvmField var listener: Any? = null, @JvmField val events: MutableList<Pair<Int, Any?>> = mutableListOf()) {
    fun dispatch(kind: Int, event: Any?) { events.add(kind to event) }
}
