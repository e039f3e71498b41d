// Stand-in for event bus events and handlers; also Flutter's EventChannel sink (not served).
package events

class Event(@JvmField val name: String, @JvmField val data: Any? = null)
fun interface EventHandler { fun handle(event: Event) }

interface EventSink { fun success(event: Any?); fun error(code: String, message: String?, details: Any?); fun endOfStream() }
