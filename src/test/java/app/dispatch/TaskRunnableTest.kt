/*
 * Robolectric tests for TaskRunnable, one per numbered case, each passing a target and up to three
 * operands and checking what lands in a shared recorder, task completion sources or stub stores.
 * rec implements the result, query and capture callbacks and appends every call to got. offMain
 * runs a block on a fresh single thread and waits for it, and idle drains the main looper so
 * posted replies arrive. Several helpers reset or seed shared singletons before each run.
 */
package app.dispatch

import android.hardware.camera2.*
import android.os.Handler
import android.os.Looper
import analyticsplugin.AnalyticsHelper
import app.tasks2.AggregateHolder
import backendimpl.TelemetryTransportFactory
import camera.CaptureCallbackWrapper
import camera.CaptureListener
import channels.ChannelReply
import channels.MethodResult
import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.*
import crashlyticsapi.CrashlyticsSingleton
import crashlyticsplugin.CrashReport
import com.google.android.gms.common.api.internal.u_2 as Method
import datastore.FirestoreClientApi
import datastore.LocalCall
import datastore.LocalChannel
import firebasecore.*
import firestoreproto.RunAggregationQueryRequest
import io.flutter.plugins.firebase.firestore.*
import io.flutter.plugins.firebase.firestore.g_2 as Plugin
import io.flutter.plugins.firebase.firestore.k as Src
import media.Request
import media.Response
import mediaevents.EventDispatcher
import metadata.MetadataStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pluginutils.CrashlyticsRecorder
import querycore.*
import state.StateHolder
import transport.EncodedEvent
import transport.TransportContext
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicMarkableReference

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val got = ArrayList<Any?>()
    /**
     * Errors are recorded as a list [code, message, details] or as the Throwable itself, so each
     * test can compare got directly.
     */
    private val rec = object : MethodResult, QueryResultCallback, CaptureListener {
        override fun success(value: Any?) { got.add(value) }
        override fun error(code: String?, message: String?, details: Any?) { got.add(listOf(code, message, details)) }
        override fun error(error: Throwable) { got.add(error) }
        override fun onCaptureCompleted(s: CameraCaptureSession?, r: CaptureRequest?, t: TotalCaptureResult?) { got.add("completed") }
        override fun onCaptureFailed(s: CameraCaptureSession?, r: CaptureRequest?, f: CaptureFailure?) { got.add("failed") }
    }

    /**
     * TaskRunnable takes the case id last, after the target and three operands.
     */
    private fun run(id: Int, t: Any?, a: Any?, b: Any?, c: Any?) = TaskRunnable(t, a, b, c, id).run()
    /**
     * Blocks until the block finishes on a new thread, for cases driven off the main thread.
     */
    private fun offMain(block: () -> Unit) = Executors.newSingleThreadExecutor().submit(block).get()
    private val main = Handler(Looper.getMainLooper())
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The !! turns a task that did not fail into an immediate test error.
     */
    private fun <T> failure(t: TaskCompletionSource<T>) = t.task.exception!!

    /**
     * Starts from a sentinel error so a callback that never fires differs from a null success.
     */
    private fun schedule(s: EventScheduler): Exception? {
        var err: Exception? = Exception("not completed")
        run(0, s, TransportContext("cct"), transportcallbacks.CompletionCallback { err = it }, EncodedEvent("e1"))
        return err
    }

    /**
     * An unregistered backend reports IllegalArgumentException and stores nothing; once
     * registered, the event lands in the store with its context and attributes naming the backend.
     */
    @Test fun case0SchedulesOnlyForARegisteredBackend() {
        val s = EventScheduler()
        assertTrue(schedule(s) is IllegalArgumentException)
        assertTrue(s.eventStore.isEmpty())
        s.registry.register("cct", TelemetryTransportFactory("cct"))
        assertNull(schedule(s))
        val (ctx, ev) = s.eventStore.single()
        assertEquals("cct" to mapOf("backend" to "cct"), (ctx as TransportContext).backendName to (ev as EncodedEvent).attributes)
        // An executor that rejects work must report the rejection, with its message, through the
        // callback.
        assertEquals("full", schedule(EventScheduler({ throw RejectedExecutionException("full") }, s.registry))!!.message)
    }

    /**
     * Two documents with x = 2 and 3; the channel records every call it opens so tests can inspect
     * requests and method descriptors.
     */
    private fun aggregate(networkOn: Boolean, calls: MutableList<LocalCall>): TaskCompletionSource<Any?> {
        val api = FirestoreClientApi()
        api.documents["msgs/a"] = mapOf("x" to 2L); api.documents["msgs/b"] = mapOf("x" to 3L)
        api.channel.callProvider.first = Tasks.forResult(object : grpc.Channel {
            override fun newCall(method: Method) = LocalCall(LocalChannel(api.documents), method).also { calls.add(it) }
        })
        // Count, sum of x and a second count: the duplicate count must collapse into one
        // aggregation.
        val fields = h1_2().apply { add(b_2()); add(c_2(u_2.b("x"), "sum")); add(b_2()) }
        val out = TaskCompletionSource<Any?>()
        run(1, QueryClient(QueryEngine(AggregateHolder(api, networkOn))), RemoteQueryHolder("msgs"), fields, out)
        idle()
        return out
    }

    @Test fun case1RunsOneAggregationRequest() {
        val calls = ArrayList<LocalCall>()
        val out = aggregate(true, calls)
        assertEquals(mapOf("count" to 2L, "sum_x" to 5L), out.task.result)
        val req = calls.single().requests.single() as RunAggregationQueryRequest
        // Two aggregations with aliases aggregate_1 and aggregate_2, mapped back to count = 2 and
        // sum_x = 2 + 3 = 5.
        assertEquals(listOf("aggregate_1", "aggregate_2"), req.structuredAggregationQuery!!.aggregations.map { it.alias })
        assertEquals("google.firestore.v1.Firestore/RunAggregationQuery", calls[0].method!!.fullName)
        // A second run must reuse the same method descriptor object.
        aggregate(true, calls)
        assertSame(calls[0].method, calls[1].method)
        // With the network off the task fails with UNAVAILABLE and no call is opened.
        val off = ArrayList<LocalCall>()
        assertEquals(h0_2.UNAVAILABLE, (failure(aggregate(false, off)) as i0).code)
        assertTrue(off.isEmpty())
    }

    /**
     * Cases 2, 3 and 12 must forward code, message and details unchanged, null details included.
     */
    @Test fun cases2And3And12ForwardTheError() {
        run(2, AnyThreadResult(rec), "E2", "m2", 2)
        run(3, AnyThreadSink(rec), "E3", "m3", null)
        run(12, ChannelReply(rec), "E12", "m12", "d")
        assertEquals(listOf(listOf("E2", "m2", 2), listOf("E3", "m3", null), listOf("E12", "m12", "d")), got)
    }

    /**
     * Case 4 logs event name and parameters and completes the task; when the analytics executor
     * throws, the task fails with that exception.
     */
    @Test fun case4LogsTheEventOrFailsTheTask() {
        val helper = AnalyticsHelper()
        val ok = TaskCompletionSource<Void>()
        run(4, helper, "purchase", "p", ok)
        assertEquals(listOf("purchase" to "p"), helper.analytics.a.events)
        assertTrue(ok.task.isSuccessful)
        val broken = AnalyticsHelper(FirebaseAnalytics(object : d7_2() { override fun c(action: Runnable) = throw IllegalStateException("down") }))
        val bad = TaskCompletionSource<Void>()
        run(4, broken, "purchase", "p", bad)
        assertEquals("down", failure(bad).message)
    }

    /**
     * Runs case 5 off the main thread and returns its completion source.
     */
    private fun init(o: AppOptions, name: String) = TaskCompletionSource<InitializeResult>().also { t -> offMain { run(5, AppInitializer(), o, name, t) } }

    /**
     * authDomain is recorded per app name only when given; an empty API key or application id
     * fails the task with the matching message and records nothing.
     */
    @Test fun case5InitializesTheApp() {
        val done = init(AppOptions("key", "id", authDomain = "a.example"), "app5")
        assertEquals("app5", done.task.result.name)
        assertEquals("a.example", AppInitializer.authDomains["app5"])
        init(AppOptions("key", "id"), "app5b").task.result
        assertFalse(AppInitializer.authDomains.containsKey("app5b"))
        assertEquals("ApiKey must be set.", failure(init(AppOptions("", "id", authDomain = "d"), "app5c")).message)
        assertEquals("ApplicationId must be set.", failure(init(AppOptions("key", ""), "app5c")).message)
        assertFalse(AppInitializer.authDomains.containsKey("app5c"))
    }

    /**
     * Two documents with x = 2 and 3; the query asks for count, sum of x, average of x and average
     * of y, and the requested subset is read back.
     */
    private fun readAggregates(src: Src, vararg req: i_2): Any? {
        val db = FirebaseFirestore()
        db.docs["c/a"] = mutableMapOf("x" to 2L); db.docs["c/b"] = mutableMapOf("x" to 3L)
        val q = e(db, "c", listOf(b_2(), c_2(u_2.b("x"), "sum"), a_2(u_2.b("x"), "average"), a_2(u_2.b("y"), "average")))
        offMain { run(6, q, src, req.toList(), rec) }
        return got.removeAt(0)
    }

    @Test fun case6ReadsAggregatesFromTheServer() {
        // Expects count 2, sum 5, average (2 + 3) / 2 = 2.5, and null for y, which neither
        // document has.
        val items = readAggregates(Src.SERVER, i_2(l_2.COUNT), i_2(l_2.SUM, "x"), i_2(l_2.AVERAGE, "x"), i_2(l_2.AVERAGE, "y")) as List<j_2>
        assertEquals(listOf(l_2.COUNT to null, l_2.SUM to "x", l_2.AVERAGE to "x", l_2.AVERAGE to "y"), items.map { it.type to it.b })
        assertEquals(listOf(2.0, 5.0, 2.5, null), items.map { it.c })
        // Asking for a sum the query did not include answers NullPointerException, and the CACHE
        // source is rejected.
        assertTrue(readAggregates(Src.SERVER, i_2(l_2.SUM, "y")) is NullPointerException)
        assertTrue(readAggregates(Src.CACHE, i_2(l_2.COUNT)) is IllegalArgumentException)
    }

    /**
     * Writes p/a, then runs a one-stage collection pipeline; every timestamp must fall inside the
     * test's clock window, with doc.c not earlier than doc.b.
     */
    @Test fun case7ExecutesAPipeline() {
        val app = q_2("app7")
        val before = System.currentTimeMillis()
        Plugin.a(app).d("p/a").e(mapOf("v" to 1), s1_2.c)
        run(7, app, listOf(mapOf("stage" to "collection", "path" to "p")), null, rec)
        val res = got.single() as y_2
        val doc = res.a!!.single()
        assertEquals("p/a", doc.a); assertEquals(mapOf("v" to 1), doc.d)
        val now = System.currentTimeMillis()
        assertTrue(res.b!! in before..now && doc.b!! in before..now && doc.c!! in doc.b!!..now)
    }

    /**
     * The bundle holds c/c, c/a and c/b with v = 3, 1, 2; q1 with limit 1 yields c/a, q2 with
     * limit 2 to last yields c/b and c/c, and an unknown name fails with a message pointing to
     * loadBundle().
     */
    @Test fun case8GetsANamedQuerySnapshot() {
        val app = q_2("app8")
        Plugin.a(app).i(listOf("""{"metadata":{"id":"b8","totalDocuments":3}}""", """{"document":{"name":"c/c","fields":{"v":3}}}""", """{"document":{"name":"c/a","fields":{"v":1}}}""",
            """{"document":{"name":"c/b","fields":{"v":2}}}""", """{"namedQuery":{"name":"q1","path":"c","limit":1}}""", """{"namedQuery":{"name":"q2","path":"c","limit":2,"limitType":"LIMIT_TO_LAST"}}""").joinToString("\n"))
        offMain { run(8, app, "q1", rec, w_2("SERVER", "ESTIMATE")) }
        assertEquals(mapOf("documents" to listOf(mapOf("path" to "c/a", "data" to mapOf("v" to 1))), "serverTimestampBehavior" to "ESTIMATE"), got.removeAt(0))
        offMain { run(8, app, "q2", rec, w_2()) }
        assertEquals(listOf("c/b", "c/c"), ((got.removeAt(0) as Map<*, *>)["documents"] as List<*>).map { (it as Map<*, *>)["path"] })
        offMain { run(8, app, "missing", rec, w_2()) }
        assertTrue((got[0] as NullPointerException).message!!.contains("loadBundle()"))
    }

    /**
     * Writes user, keys and rollouts under the session id; a null user with empty keys and
     * rollouts writes nothing, so the count stays 3.
     */
    @Test fun case9WritesSessionMetadata() {
        val store = MetadataStore()
        run(9, StateHolder(null, store, AtomicMarkableReference("u1", false)), "s1", mapOf("k" to "v"), listOf("r"))
        assertEquals(mapOf("s1/user" to "u1", "s1/keys" to mapOf("k" to "v"), "s1/rollouts" to listOf("r")), store.files)
        run(9, StateHolder(null, store, AtomicMarkableReference<String>(null, false)), "s2", emptyMap<String, String>(), emptyList<Any>())
        assertEquals(3, store.files.size)
    }

    private val core = CrashlyticsSingleton.instance().core
    /**
     * Strips the build-id prefix so the stored index keys read 0, 1, 2.
     */
    private fun ids() = core.internalKeys.mapKeys { it.key.removePrefix("com.crashlytics.flutter.build-id.") }
    /**
     * Clears every recorder, runs case 10 with an error map, checks the logged information, then
     * waits for the disk writer and the main looper so the task is settled.
     */
    private fun report(r: CrashReport, fatal: Boolean = false, reason: String? = "during build", buildId: String = "b1"): TaskCompletionSource<Void> {
        core.internalKeys.clear(); core.customKeys.clear(); core.logs.clear(); core.exceptions.clear(); CrashlyticsRecorder.fatal.clear()
        val args = hashMapOf("exception" to "StateError", "reason" to reason, "information" to "info", "fatal" to fatal, "buildId" to buildId,
            "loadingUnits" to listOf("u1", "u2"), "stackTraceElements" to listOf(mapOf("class" to "C", "method" to "m", "file" to "F", "line" to 3)))
        val t = TaskCompletionSource<Void>()
        run(10, r, args, main, t)
        assertEquals(listOf("info"), core.logs.map { it.second })
        core.workers.diskWriter.submitAndWait {}
        idle()
        return t
    }

    /**
     * Build id and loading units fill indexes 0 to 2, the reason gains a "thrown" prefix, and the
     * exception message joins type and reason with the mapped stack frame.
     */
    @Test fun case10RecordsAnError() {
        val heard = ArrayList<String?>()
        assertTrue(report(CrashReport(null) { heard.add(it) }).task.isSuccessful)
        assertEquals(mapOf("0" to "b1", "1" to "u1", "2" to "u2"), ids())
        assertEquals(mapOf("flutter_error_reason" to "thrown during build", "flutter_error_exception" to "StateError"), core.customKeys)
        assertEquals(listOf("thrown during build"), heard)
        val err = core.exceptions.single()
        assertEquals("StateError. Error thrown during build.", err.message)
        assertEquals(StackTraceElement("C", "m", "F", 3), err.stackTrace.single())
    }

    /**
     * A fatal report goes to the fatal recorder, not the exceptions list, with "over" replacing
     * the build id and no reason key; an empty build id skips index 0; a map missing fields fails
     * with NullPointerException.
     */
    @Test fun case10Rules() {
        report(CrashReport("over"), fatal = true, reason = null)
        assertEquals("over", ids()["0"])
        assertEquals("StateError", CrashlyticsRecorder.fatal.single().message)
        assertTrue(core.exceptions.isEmpty())
        assertFalse(core.customKeys.containsKey("flutter_error_reason"))
        report(CrashReport(), buildId = "")
        assertEquals(setOf("1", "2"), ids().keys)
        val t = TaskCompletionSource<Void>()
        run(10, CrashReport(), mapOf("exception" to "E"), main, t)
        assertTrue(failure(t) is NullPointerException)
    }

    /**
     * Case 11 passes the dispatcher's 3 with the request and response to the writer.
     */
    @Test fun case11WritesTheMediaResponse() {
        val req = Request("u"); val resp = Response(200)
        run(11, EventDispatcher(3), media.ResponseWriter { w, q, r -> got.add(Triple(w, q, r)) }, req, resp)
        assertEquals(Triple(3, req, resp), got.single())
    }

    /**
     * Case 13 reports completion; 14 and an unknown id both report failure.
     */
    @Test fun case13AndElseReportTheCapture() {
        for (id in listOf(13, 14, -1)) run(id, CaptureCallbackWrapper(rec), null, null, null)
        assertEquals(listOf("completed", "failed", "failed"), got)
    }
}
