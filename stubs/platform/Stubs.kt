// Stand-in for Firebase app instances, timestamps and app check options.
package platform
import java.util.Date
data class Timestamp(@JvmField val date: Date)
class AppCheckOption(@JvmField val limitedUseAppCheckToken: Boolean)
class AppInstance(@JvmField val name: String) {
    @JvmField var deleted = false
    @JvmField var dataCollectionDefaultEnabled = true
    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }
    companion object { @JvmField val instances = HashMap<String, AppInstance>()
        /**
         * This stub creates missing apps, while FirebaseApp.getInstance throws
         * IllegalStateException.
         */
        @JvmStatic fun getByName(name: String) = synchronized(instances) { instances.getOrPut(name) { AppInstance(name) } }
        @JvmStatic fun getDefault() = getByName("[DEFAULT]") } }
