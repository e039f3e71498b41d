// Stand-in for the Flutter Firebase core plugin's initializer, options and result callbacks.
package firebasecore

import com.google.android.gms.tasks.TaskCompletionSource
import firebaseapp.AppInstance

interface FlutterResultCallback { fun success(value: Any?); fun error(error: Throwable) }
interface QueryResultCallback : FlutterResultCallback
class AppOptions(@JvmField var apiKey: String? = null, @JvmField var appId: String? = null, @JvmField var databaseUrl: String? = null,
    @JvmField var messagingSenderId: String? = null, @JvmField var projectId: String? = null, @JvmField var storageBucket: String? = null,
    @JvmField var trackingId: String? = null, @JvmField var appGroupId: String? = null, @JvmField var authDomain: String? = null)
class InitializeResult(@JvmField val name: String, @JvmField val options: Any?)
class AppInitializer(@JvmField val context: Any? = null) {
    companion object { @JvmField val authDomains: MutableMap<String?, String> = java.util.concurrent.ConcurrentHashMap() }
}
class InitializeTask(@JvmField val initializer: AppInitializer, @JvmField val app: AppInstance, @JvmField val source: TaskCompletionSource<InitializeResult>) : Runnable {
    override fun run() { try { source.setResult(InitializeResult(app.name, app.config)) } catch (e: Exception) { source.setException(e) } }
}
