// Stand-in for event bus events and handlers (not served).
package events

class Event(@JvmField val name: String, @JvmField val data: Any? = null)
fun interface EventHandler { fun handle(event: Event) }

// ---- PT
interface EventSink { fun success(event: Any?); fun error(code: String, message: String?, details: Any?); fun endOfStream() }
