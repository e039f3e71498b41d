package app.dispatch

/** Delivers one built event for a transport context: kind 0 persists it in the scheduler's event store. */
class DeliveryTask(@JvmField val scheduler: EventScheduler, @JvmField val context: Any?, @JvmField val event: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> scheduler.eventStore.add(context to event)
        }
    }
}
