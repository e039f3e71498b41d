// Stand-in for FirebaseApp, its options and Timestamp.
package firebaseapp

import java.util.Date

class TimePoint(@JvmField val millis: Long) { fun toDate() = Date(millis) }
class AppConfig(@JvmField val appId: String?, @JvmField val apiKey: String?, @JvmField val databaseUrl: String?, @JvmField val trackingId: String?,
    @JvmField val messagingSenderId: String?, @JvmField val storageBucket: String?, @JvmField val appGroupId: String?, @JvmField val projectId: String?)
class AppInstance(@JvmField val context: Any?, @JvmField val config: AppConfig, @JvmField val name: String) {
    companion object {
        @JvmField val apps: MutableMap<String, AppInstance> = java.util.concurrent.ConcurrentHashMap()
        @JvmStatic fun initialize(context: Any?, config: AppConfig, name: String?): AppInstance {
            // The name is used untrimmed here; FirebaseApp.initializeApp trims it first.
            val n = name ?: "[DEFAULT]"
            check(!apps.containsKey(n)) { "FirebaseApp name $n already exists!" }
            return AppInstance(context, config, n).also { apps[n] = it }
        }
    }
}
