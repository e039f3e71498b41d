// Stand-in for the analytics connector.
package measurement
import android.os.Bundle
interface AnalyticsConnector { fun logEvent(origin: String, name: String, params: Bundle) }
class AnalyticsConnectorImpl : AnalyticsConnector { @JvmField val events = ArrayList<Triple<String, String, Bundle>>()
    /**
     * Only records each call, unlike the real connector, which passes the event on to Analytics.
     */
    override fun logEvent(origin: String, name: String, params: Bundle) { synchronized(events) { events.add(Triple(origin, name, params)) } } }
