package app.dispatch

import backends.TransportFactory
import java.util.concurrent.Executor
import java.util.logging.Logger

/** Schedules transport events: looks up the backend by name and queues delivery on [executor]; delivered events land in [eventStore]. */
class EventScheduler(@JvmField val executor: Executor = Executor { it.run() }, @JvmField val registry: Registry = Registry()) {
    @JvmField val eventStore: MutableList<Pair<Any?, Any?>> = java.util.Collections.synchronizedList(ArrayList())
    class Registry(@JvmField val backends: MutableMap<String, TransportFactory> = HashMap()) {
        fun register(name: String, factory: TransportFactory) { backends[name] = factory }
        fun find(name: String): TransportFactory? = backends[name]
    }
    companion object { @JvmField val log: Logger = Logger.getLogger("EventScheduler") }
}
