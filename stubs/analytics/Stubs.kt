// Stand-in for the player's analytics collector; also the Flutter analytics plugin (not served).
package analytics

import source.PeriodId

class EventAction(@JvmField val id: Int)
class PeriodTracker(@JvmField var readingPeriod: Any? = null)
class EventTime(@JvmField val period: PeriodId?, @JvmField val realtimeMs: Long)
class EventCollector(@JvmField val periodTracker: PeriodTracker = PeriodTracker(), @JvmField val events: MutableList<Triple<EventTime, Int, EventAction>> = mutableListOf()) {
    fun eventTime(period: PeriodId?) = EventTime(period, System.currentTimeMillis())
    fun sendEvent(time: EventTime, eventId: Int, action: EventAction) { events.add(Triple(time, eventId, action)) }
}
object Failures { @JvmStatic fun fail(message: String) { throw IllegalStateException(message) } }

/**
 * FirebaseAnalytics is built directly here, while the real class has no public constructor and is
 * obtained through FirebaseAnalytics.getInstance(context).
 */
class AnalyticsPlugin(@JvmField var analytics: com.google.firebase.analytics.FirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics())
