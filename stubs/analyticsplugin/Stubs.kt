// Stand-in for the Flutter analytics plugin's helper.
package analyticsplugin

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper(@JvmField val analytics: FirebaseAnalytics = FirebaseAnalytics())
