// Stand-in for the player's timeline classes and media request/response types; also media player pieces: periods, load events, event dispatcher (not served).
package media

class TimelinePeriod(@JvmField var uid: Any? = null, @JvmField var offsetUs: Long = 0)
open class TrackTimeline(@JvmField val offsets: Map<Any?, Long> = emptyMap()) {
    fun isEmpty() = offsets.isEmpty()
    fun getPeriod(uid: Any?, period: TimelinePeriod): TimelinePeriod { period.uid = uid; period.offsetUs = offsets[uid] ?: 0; return period }
}

class Request(@JvmField val uri: String? = null)
class Response(@JvmField val code: Int = 0)
fun interface ResponseWriter { fun write(windowIndex: Int, request: Request?, response: Response?) }

data class PeriodId(@JvmField val uid: Any?)
class LoadEventInfo(@JvmField val uri: Any? = null, @JvmField val bytesLoaded: Long = 0L)
class Player(@JvmField var queueTracker: com.google.android.gms.internal.firebase_auth_api.fb_2, @JvmField var currentTimeline: timeline.Timeline)
fun interface LoadEventListener { fun onLoad(type: Int, period: PeriodId?, event: LoadEventInfo) }
class EventDispatcher { @JvmField val listeners = ArrayList<LoadEventListener>()
    fun dispatch(type: Int, period: PeriodId?, event: LoadEventInfo) = listeners.toList().forEach { it.onLoad(type, period, event) } }
