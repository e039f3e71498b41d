// Stand-in for the Flutter Cloud Functions plugin and a functions instance whose handlers run locally.
package functions
import callable.CallOptions
import callable.CallResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.i0
import https.CallableReference
import net.HostPort
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeoutException
class Functions(@JvmField val app: String, @JvmField val region: String) {
    @JvmField var emulatorAddress: HostPort? = null
    /**
     * Calls run a handler stored in this map by function name or URL, in process, unlike
     * FirebaseFunctions, which sends an HTTPS request to the deployed function.
     */
    @JvmField val handlers = HashMap<String, (Any?) -> Any?>()
    @JvmField @Volatile var lastCall: CallableReference? = null
    fun invoke(ref: CallableReference, data: Any?): Task<Any?> { lastCall = ref
        val name = ref.name ?: ref.url.toString()
        val h = handlers[name] ?: return Tasks.forException(i0("Function not found: $name", h0_2.NOT_FOUND))
        // The function runs on its own thread; the call waits for it at most the options' timeout.
        val options = ref.options as CallOptions; val run = FutureTask { h(data) }; Thread(run).apply { isDaemon = true }.start()
        return try { Tasks.forResult(CallResult(run.get(options.timeout, options.timeUnit))) }
        catch (e: TimeoutException) { run.cancel(true); Tasks.forException(i0("DEADLINE_EXCEEDED", h0_2.DEADLINE_EXCEEDED)) }
        catch (e: ExecutionException) { Tasks.forException(e.cause as? Exception ?: e) } } }
class FunctionsPlugin { companion object { @JvmField val instances = HashMap<String, Functions>()
    @JvmStatic fun functionsFor(args: Map<String, Any?>): Functions { val app = (args["appName"] ?: "[DEFAULT]").toString(); val region = (args["region"] ?: "us-central1").toString()
        return synchronized(instances) { instances.getOrPut("$app/$region") { Functions(app, region) } } } } }
