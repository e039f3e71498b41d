// Stand-in for Firebase Crashlytics' entry class.
package crash
class Crashlytics { @JvmField @Volatile var collectionEnabled: Boolean? = null
    /**
     * Kept in memory only; Crashlytics persists this setting across app runs.
     */
    fun setCollectionEnabled(enabled: Boolean) { collectionEnabled = enabled }
    fun isCollectionEnabled(app: platform.AppInstance) = collectionEnabled ?: app.dataCollectionDefaultEnabled
    companion object { private val instance = Crashlytics(); @JvmStatic fun getInstance() = instance } }
