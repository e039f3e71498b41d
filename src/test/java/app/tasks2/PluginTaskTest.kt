/*
 * Exercises PluginTask, which takes three untyped arguments and an integer kind, and checks the
 * effect of each kind. The kinds cover player queue tracking, Firestore-style client and instance
 * operations, bundle loading, fonts, camera callbacks, performance and Crashlytics plugins, Cloud
 * Functions calls, load dispatch and personalization logging. Tests build the arguments, run the
 * task directly or on a separate thread through off, and assert on what the objects recorded.
 * Instances are looked up by app name, and each test uses a distinct name, so documents seeded in
 * one test stay out of the others. Kinds 99 and -1 both reach the personalization path.
 */
package app.tasks2

import account.User
import analytics.AnalyticsPlugin
import bundle.*
import callable.CallOptions
import camera.*
import com.google.android.gms.internal.firebase_auth_api.fb_2 as Tracker
import com.google.android.gms.tasks.*
import com.google.firebase.auth.*
import com.google.firebase.firestore.b1_2 as PipelineTask
import com.google.firebase.firestore.h0_2 as Code
import com.google.firebase.firestore.i0 as FsError
import com.google.firebase.firestore.local.r_2 as TargetData
import com.google.firebase.firestore.s0_2 as LoadTask
import com.google.firebase.firestore.u0_2 as Progress
import com.google.firebase.firestore.z0_2 as PersistentCache
import com.google.firebase.perf.session.SessionManager
import config.ConfigContainer
import core.*
import crash.Crashlytics
import crashlytics.CrashlyticsPlugin
import emoji.*
import events.EventSink
import functions.FunctionsPlugin
import com.google.common.collect.ImmutableList
import io.flutter.plugins.firebase.auth.o_2 as AuthApp
import io.flutter.plugins.firebase.firestore.PigeonSetOptions as Opts
import io.flutter.plugins.firebase.firestore.c0_2 as Write
import io.flutter.plugins.firebase.firestore.e0_2 as WType
import io.flutter.plugins.firebase.firestore.g0_2 as IndexReq
import io.flutter.plugins.firebase.firestore.g_2 as Instances
import io.flutter.plugins.firebase.firestore.n_2 as DocReq
import io.flutter.plugins.firebase.firestore.q_2 as App
import loading.LoadRecord
import measurement.AnalyticsConnectorImpl
import media.*
import metrics.*
import mutation.*
import net.HostPort
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import personalization.*
import pigeon.*
import platform.AppInstance
import proto.ExecutePipelineRequest
import proto.ExecutePipelineResponse
import provider.Deferred
import session.PerfSession
import support.*
import timeline.Timeline
import transport.Dispatcher
import java.io.ByteArrayInputStream
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class PluginTaskTest {
    // Runs a new PluginTask synchronously on the calling thread; in this helper the kind is the
    // last argument.
    private fun run(a: Any?, b: Any?, c: Any?, k: Int) = PluginTask(a, b, c, k).run()
    // Runs the task on a new thread and joins it, then rethrows on the test thread any Throwable
    // the task threw, so a failure still fails the test.
    private fun off(a: Any?, b: Any?, c: Any?, k: Int) {
        var err: Throwable? = null
        Thread { try { run(a, b, c, k) } catch (e: Throwable) { err = e } }.apply { start(); join() }
        err?.let { throw it }
    }
    // Returns what Instances.a gives for an App of that name; tests seed and read its document
    // maps through it.
    private fun fs(n: String) = Instances.a(App(n))
    private fun tcs() = TaskCompletionSource<Any?>()
    // A VoidResult counts as ok only when it is done and carries no error.
    private fun ok(r: VoidResult) = assertTrue(r.done && r.error == null)
    // Reads the code of an error that must be an FsError; any other type fails the cast.
    private fun code(e: Any?) = (e as FsError).code
    // Seeds the named instance's docs with deepCopy of each given map and returns the instance.
    private fun docs(n: String, vararg d: Pair<String, Map<String, Any?>>) = fs(n).also { f -> d.forEach { f.docs[it.first] = deepCopy(it.second) } }

    private fun ids(vararg p: String) = p.map { PeriodId(it) }
    @Test fun k0_updatesQueueTracker() {
        // The player's timeline has the single period p1.
        val tr = Tracker(); val holder = PlayerHolder(Player(tr, Timeline(listOf("p1"))))
        // Kind 0 receives a queue built from p0 and p1 plus the period r.
        run(holder, ImmutableList.builder<Any>().add(PeriodId("p0")).add(PeriodId("p1")), PeriodId("r"), 0)
        assertEquals(ids("p0", "p1"), (tr.b as List<*>).toList())
        // Expects the queue in tr.b, and p0, r and p1 in tr.e, tr.f and tr.d.
        assertEquals(ids("p0", "r", "p1"), listOf(tr.e, tr.f, tr.d))
        // The timeline recorded for r lists p1.
        assertEquals(listOf("p1"), tr.timelines[PeriodId("r")]!!.periods)
        // With tr.d preset and a queue of just p1, the second run leaves tr.d as it was.
        tr.d = PeriodId("kept"); run(holder, ImmutableList.builder<Any>().add(PeriodId("p1")), PeriodId("r"), 0)
        assertEquals(PeriodId("kept"), tr.d)
    }

    @Test fun k1_toUnmutedListenerOnly() {
        val got = ArrayList<Any?>(); val l = AsyncListener(EventListener { v, _ -> got.add(v) })
        // Kind 1 delivers the snapshot; after mute, the next snapshot is dropped.
        run(l, "snap", null, 1); l.mute(); run(l, "late", null, 1)
        assertEquals(listOf("snap"), got)
    }

    @Test fun k2_pipelineOverChannel_unavailableOffline() {
        val cl = Client(); val task = PipelineTask()
        // Kind 3 first writes c/a and d/b locally, so the pipeline has data to read.
        run(cl, listOf("c/a", "d/b").map { PatchMutation(it, mapOf("x" to 1), null, Precondition.NONE, null) }, tcs(), 3)
        run(cl, ExecutePipelineRequest("db", listOf(mapOf("stage" to "collection", "path" to "c"))), task, 2)
        // A pipeline over collection c yields one response whose results hold only c/a, with name
        // and fields.
        val res = (task.b.task.result as List<*>).single() as ExecutePipelineResponse
        assertEquals(listOf(mapOf("name" to "c/a", "fields" to mapOf("x" to 1))), res.results)
        // With the network disabled, the pipeline fails with UNAVAILABLE.
        cl.remoteStore.networkEnabled = false; val failed = PipelineTask()
        run(cl, ExecutePipelineRequest("db"), failed, 2)
        assertEquals(Code.UNAVAILABLE, code(failed.b.task.exception))
    }

    @Test fun k3_writesMutationsLocally() {
        val cl = Client(); val done = tcs(); val user = User("u1"); cl.syncEngine.currentUser = user
        // Kind 3 writes one patch for the current user.
        run(cl, listOf(PatchMutation("c/d", mapOf("a" to 1), null, Precondition.NONE, null)), done, 3)
        // The completion source is stored for that user under batch id 1.
        assertSame(done, ((cl.syncEngine.userCallbacks as Map<*, *>)[user] as Map<*, *>)[1])
        // The patch is applied to the local document.
        assertEquals(mapOf("a" to 1), cl.localStore.docs["c/d"])
        // The write enters the remote write pipeline once, and one emission is recorded.
        assertEquals(1, cl.remoteStore.writePipeline.size); assertEquals(1, cl.emitted.size)
    }

    @Test fun k4_getsNamedQuery_orNull() {
        val cl = Client(); val found = tcs(); val missing = tcs()
        cl.localStore.namedQueries["q"] = NamedQuery("q", BundledQuery(Target("c", 0, 0, 0, 5L, 0, 0), "LIMIT_TO_FIRST"))
        run(cl, "q", found, 4); run(cl, "nope", missing, 4)
        // Kind 4 turns the stored bundled query into a Query with the same values and limit type.
        assertEquals(Query("c", 0, 0, 0, 5L, "LIMIT_TO_FIRST", 0, 0), found.task.result)
        // An unknown name completes with null.
        assertNull(missing.task.result)
    }

    // close only sets a flag, so tests can check that the loader closed its input.
    private class Input(s: String) : ByteArrayInputStream(s.toByteArray()) { var closed = false; override fun close() { closed = true } }
    private val doc1 = """{"document":{"name":"c/a","fields":{"x":1}}}"""
    private val doc2 = """{"document":{"name":"c/b","fields":{"y":22}}}"""
    // The metadata declares 2 documents and totalBytes 99; two document lines follow, each ending
    // with a newline.
    private val bundle = """{"metadata":{"id":"b","createTime":5,"totalDocuments":2,"totalBytes":99}}""" + "\n$doc1\n$doc2\n"
    // Runs kind 5 over a BundleReader on the text and collects every progress update the task
    // reports.
    private fun load(cl: Client, text: String): Triple<LoadTask, List<Progress>, Input> {
        val input = Input(text); val task = LoadTask(); val seen = ArrayList<Progress>()
        task.listeners.add { seen.add(it) }; run(cl, BundleReader(input), task, 5); return Triple(task, seen, input)
    }

    @Test fun k5_loadsBundle() {
        val cl = Client(); val (task, seen, input) = load(cl, bundle)
        // Progress goes RUNNING with 0, 1 and 2 documents loaded, then SUCCESS with 2.
        assertEquals("RUNNING:0 RUNNING:1 RUNNING:2 SUCCESS:2", seen.joinToString(" ") { "${it.state}:${it.documentsLoaded}" })
        // Worked bytes: each document adds its length plus 1 for its newline, giving doc1.length +
        // 1 and then doc1.length + doc2.length + 2. SUCCESS reports the declared 99.
        assertEquals(listOf(0L, doc1.length + 1L, doc1.length + doc2.length + 2L, 99L), seen.map { it.bytesLoaded })
        // The documents land in local docs, and the bundle is saved with createTime 5.
        assertEquals(mapOf("x" to 1), cl.localStore.docs["c/a"]); assertEquals(5L, cl.localStore.bundles["b"]!!.createTime)
        // The completion succeeds and the input is closed.
        assertTrue(task.completion.task.isSuccessful && input.closed)
    }

    @Test fun k5_rules_newerSkipped_nonMetadataFails() {
        // After a first load, c/a is edited locally to x=7.
        val cl = Client(); load(cl, bundle); cl.localStore.docs["c/a"] = hashMapOf("x" to 7)
        val (again, seen, input) = load(cl, bundle)
        // Reloading the same bundle reports only SUCCESS and still closes the input.
        assertEquals("SUCCESS", seen.joinToString { it.state.name }); assertTrue(again.completion.task.isSuccessful && input.closed)
        // The local edit survives the reload.
        assertEquals(mapOf("x" to 7), cl.localStore.docs["c/a"])
        // Text that starts with a document instead of metadata fails with INVALID_ARGUMENT, and
        // the input is still closed.
        val (bad, _, badInput) = load(Client(), "$doc1\n")
        assertEquals(Code.INVALID_ARGUMENT, code(bad.completion.task.exception)); assertTrue(badInput.closed)
    }

    @Test fun k6_targetIdsTwoApart() {
        val engine = Engine(); val a = TargetData(); val b = TargetData(); val t = Target("c", 0, 0, 0, 0, 0, 0)
        run(engine, a, t, 6); run(engine, b, t, 6)
        // Two allocations give target ids 2 and 4, and the cache's highest target id follows to 4.
        assertEquals(listOf(2, 4), listOf(a.a, b.a)); assertEquals(4, (engine.store as Persistence).cache.highestTargetId)
    }

    // Records the loaded font or the failure in one list.
    private class Cb : LoaderCallback { val got = ArrayList<Any?>(); override fun onLoaded(font: Any?) { got.add(font) }; override fun onFailed(error: Throwable) { got.add(error) } }
    // A pool with one thread and an unbounded queue, whose shutdown the tests can observe.
    private fun pool() = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())

    @Test fun k7_loadsFont_orFailsAndShutsDown() {
        val provider = FontProviderImpl("font"); FontRequests.provider = provider; val cb = Cb(); val ex = pool()
        // awaitTermination returning true shows that the executor was shut down after the font
        // loaded.
        run(FontLoader(null), cb, ex, 7); assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS))
        // The provider received the same executor, and the callback received the font.
        assertSame(ex, provider.executor); assertEquals(listOf("font"), cb.got)
        FontRequests.provider = null; val failed = Cb(); val ex2 = pool()
        run(FontLoader(null), failed, ex2, 7)
        // With no provider, the callback gets a RuntimeException and the executor is still shut
        // down.
        assertTrue(failed.got.single() is RuntimeException && ex2.isShutdown)
    }

    @Test fun k8_setsAnalyticsUserId() {
        // Kind 8 sets the user id u1 and completes the source successfully.
        val plugin = AnalyticsPlugin(); val done = tcs(); run(plugin, "u1", done, 8)
        assertEquals("u1", plugin.analytics.a.userId); assertTrue(done.task.isSuccessful)
    }

    @Test fun k9_cameraRequest_errorFirst() {
        val got = ArrayList<Any?>(); val req = CameraRequest(object : CameraCallback {
            override fun onError(error: Throwable) { got.add(error) }; override fun onResult(results: List<*>?) { got.add(results) } })
        // A null error delivers the results; a non-null error goes to onError even though results
        // are present.
        val err = RuntimeException("x"); run(null, req, listOf(1), 9); run(err, req, listOf(1), 9)
        assertEquals(listOf(listOf(1), err), got)
    }

    @Test fun k10_observesCameraById() {
        val cams = arrayListOf(CameraInfoEntry("0"), CameraInfoEntry("1")); val obs = androidx.lifecycle.e0_2 { }
        // Kind 10 adds the observer to the camera with the matching id; the unknown id 9 adds
        // nothing.
        run(cams, obs, "1", 10); run(cams, obs, "9", 10)
        assertEquals(listOf(0, 1), cams.map { it.state!!.observers.size })
    }

    @Test fun k11_updatesPerfSession() {
        // Kind 11 makes the given session the manager's perf session.
        val sm = SessionManager(); val s = PerfSession("s"); run(sm, RuntimeEnvironment.getApplication(), s, 11)
        assertSame(s, sm.perfSession)
    }

    @Test fun k12_getsToken_orNoUserError() {
        FirebaseAuth.getInstance(AppInstance.getByName("a12")).currentUser = FirebaseUser("u", "a12")
        // The signed-in user u yields the token "u.1".
        val r = VoidResult(); off(AuthApp("a12"), r, true, 12)
        assertEquals("u.1", (r.value as Map<*, *>)["token"])
        // An app with no signed-in user fails with code no-current-user.
        val none = VoidResult(); off(AuthApp("a12none"), none, true, 12)
        assertEquals("no-current-user", (none.error as AuthError).code)
    }

    @Test fun k13_loadsBundle_thenReadable_orInvalid() {
        // Kind 13 loads the bundle plus a named query line for app f13.
        val r = VoidResult(); off(App("f13"), bundle + """{"namedQuery":{"name":"q","path":"c"}}""", r, 13); ok(r)
        // Kind 14 then reads c/b, which came from the bundle.
        val doc = Reply(); off(DocReq("c/b"), App("f13"), doc, 14)
        assertEquals(mapOf("y" to 22), (doc.value as Map<*, *>)["data"])
        // Text that is not JSON fails with INVALID_ARGUMENT.
        val bad = VoidResult(); off(App("f13"), "named", bad, 13)
        assertEquals(Code.INVALID_ARGUMENT, code(bad.error))
    }

    @Test fun k14_getsDocument() {
        // Kind 14 returns the document's fields under the data key.
        docs("f14", "c/d" to mapOf("a" to 1)); val r = Reply(); off(DocReq("c/d"), App("f14"), r, 14)
        assertEquals(mapOf("a" to 1), (r.value as Map<*, *>)["data"])
    }

    @Test fun k15_update_rules() {
        val f = docs("f15", "c/d" to mapOf("a" to 1, "b" to 2)); val r = VoidResult()
        // Worked update: {a:1, b:2} updated with {a:5, "x.y":3} gives a replaced by 5, b kept, and
        // the dotted key nested as x → {y:3}.
        off(App("f15"), DocReq("c/d", mapOf("a" to 5, "x.y" to 3)), r, 15)
        ok(r); assertEquals(mapOf("a" to 5, "b" to 2, "x" to mapOf("y" to 3)), f.docs["c/d"])
        // Updating a document that does not exist fails with NOT_FOUND.
        val missing = VoidResult(); off(App("f15"), DocReq("c/none", mapOf("a" to 1)), missing, 15)
        assertEquals(Code.NOT_FOUND, code(missing.error))
        // A non-string key (7) fails with IllegalArgumentException, and nothing is applied: a
        // stays 5 from the first update.
        val badKey = VoidResult(); off(App("f15"), DocReq("c/d", mapOf("a" to 9, 7 to 1)), badKey, 15)
        assertTrue(badKey.error is IllegalArgumentException); assertEquals(5, f.docs["c/d"]!!["a"])
    }

    @Test fun k16_deletesDocument() {
        // Kind 16 deletes c/d and completes ok.
        val f = docs("f16", "c/d" to mapOf("a" to 1)); val r = VoidResult(); off(App("f16"), DocReq("c/d"), r, 16)
        assertFalse(f.docs.containsKey("c/d")); ok(r)
    }

    @Test fun k17_indexes_persistentOnly() {
        // Sets f.j.c to false and f.j.e to a PersistentCache before kind 17 runs.
        val f = fs("f17"); f.j.c = false; f.j.e = PersistentCache(); val r = VoidResult()
        run(App("f17"), IndexReq.ENABLE_INDEX_AUTO_CREATION, r, 17)
        // With that cache, the client's index auto-creation is enabled.
        assertTrue(r.done && (f.k_2.c as Client).indexAutoCreation)
        // With a plain object in f.j.e, the call still completes ok, but m_3 stays null and
        // auto-creation stays off.
        val mem = fs("f17mem"); mem.j.c = false; mem.j.e = Any(); val r2 = VoidResult()
        run(App("f17mem"), IndexReq.ENABLE_INDEX_AUTO_CREATION, r2, 17)
        ok(r2); assertNull(mem.m_3); assertFalse((mem.k_2.c as Client).indexAutoCreation)
    }

    @Test fun k18_writesBatch() {
        val f = docs("f18", "c/a" to mapOf("x" to 1), "c/del" to mapOf("z" to 0)); val r = Reply()
        // One batch: set c/n, update c/a with x=2 and a non-string key 3, and delete c/del.
        off(App("f18"), listOf(Write(WType.SET, "c/n", mapOf("n" to 1)), Write(WType.UPDATE, "c/a", mapOf("x" to 2, 3 to 4)),
            Write(WType.DELETE_TYPE, "c/del")), r, 18)
        ok(r)
        // Expects c/n created, c/a holding only x=2 with key 3 absent, and c/del gone.
        assertEquals(mapOf("c/n" to mapOf("n" to 1), "c/a" to mapOf("x" to 2)), f.documents)
    }

    @Test fun k18_rule_allOrNone() {
        val f = docs("f18b", "c/a" to mapOf("x" to 1)); val r = Reply()
        // A delete followed by an update of a document that does not exist fails with NOT_FOUND.
        off(App("f18b"), listOf(Write(WType.DELETE_TYPE, "c/a"), Write(WType.UPDATE, "c/none", mapOf("x" to 2))), r, 18)
        // c/a is not deleted, so the batch applies all of its writes or none of them.
        assertEquals(Code.NOT_FOUND, code(r.error)); assertEquals(mapOf("x" to 1), f.docs["c/a"])
    }

    // Seeds {a:1, b:{c:2, d:3}}, runs kind 19 writing {b:{c:9}, e:5} with the given options, and
    // returns the stored document.
    private fun set(n: String, opts: Opts): Map<String, Any?>? {
        val f = docs(n, "c/d" to mapOf("a" to 1, "b" to mapOf("c" to 2, "d" to 3))); val r = Reply()
        off(App(n), DocReq("c/d", mapOf("b" to mapOf("c" to 9), "e" to 5), opts), r, 19); assertNull(r.error); return f.docs["c/d"]
    }

    // Default options replace the whole document, so a and b.d are gone.
    @Test fun k19_setReplacesByDefault() = assertEquals(mapOf("b" to mapOf("c" to 9), "e" to 5), set("f19", Opts()))

    @Test fun k19_rules_merge() {
        // With the first option true, the data merges deeply: a and b.d survive, b.c becomes 9 and
        // e is added, although only e is listed.
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to 9, "d" to 3), "e" to 5), set("f19m", Opts(true, listOf("e"))))
        // With false and the field list [b.c], only b.c is written: it becomes 9, d stays 3 and e
        // is not added.
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to 9, "d" to 3)), set("f19f", Opts(false, listOf("b.c"))))
    }

    // Runs kind k on a new Dispatcher with FOREGROUND state, then checks that exactly one wrapper
    // was logged, holding the same metric and that state.
    private fun perf(k: Int, m: Any, get: (PerfMetric) -> Any?) {
        val (p, s) = Dispatcher().also { run(it, m, ApplicationProcessState.FOREGROUND, k) }.logged.single()
        assertSame(m, get(p)); assertEquals(ApplicationProcessState.FOREGROUND, s)
    }
    @Test fun k20_logsTrace() = perf(20, TraceMetric("t")) { it.trace }
    @Test fun k21_logsNetworkRequest() = perf(21, NetworkRequestMetric("u")) { it.networkRequest }
    @Test fun k22_logsGauge() = perf(22, GaugeMetric("g")) { it.gauge }

    // Key of the collection flag in the maps that kinds 23 and 24 return.
    private val FLAG = "isCrashlyticsCollectionEnabled"
    @Test fun k23_readsFlag_defaultAppOnly() {
        Crashlytics.getInstance().setCollectionEnabled(false); val d = tcs(); val other = tcs()
        // Kind 23 reports the flag, false here, for the default app, and an empty map for app x.
        run(CrashlyticsPlugin(), d, AppInstance.getDefault(), 23); run(CrashlyticsPlugin(), other, AppInstance.getByName("x"), 23)
        assertEquals(mapOf(FLAG to false), d.task.result); assertEquals(emptyMap<Any, Any>(), other.task.result)
    }

    @Test fun k24_setsCollectionFlag() {
        // Kind 24 sets the flag from the enabled entry and returns its new value.
        val d = tcs(); run(CrashlyticsPlugin(), mapOf("enabled" to true), d, 24)
        assertEquals(mapOf(FLAG to true), d.task.result); assertEquals(true, Crashlytics.getInstance().collectionEnabled)
    }

    @Test fun k25_forwardsTask_wrapsThrowable() {
        // The direct executor runs work inline, so the sources are complete before the asserts.
        val direct = Executor { it.run() }; val ok = tcs(); val ex = tcs(); val err = tcs(); val boom = IllegalStateException("b")
        // Kind 25 forwards the result of the callable's task.
        run(Callable { Tasks.forResult("v") }, direct, ok, 25)
        // An exception thrown by the callable reaches the source as is.
        run(Callable { throw boom }, direct, ex, 25); run(Callable { throw AssertionError("a") }, direct, err, 25)
        assertEquals("v", ok.task.result); assertSame(boom, ex.task.exception)
        // An Error is wrapped in an IllegalStateException with the Error as its cause.
        assertTrue(err.task.exception is IllegalStateException && err.task.exception!!.cause is AssertionError)
    }

    @Test fun k26_oneErrorThenEnd() {
        val got = ArrayList<Any?>(); val sink = object : EventSink { override fun success(event: Any?) { got.add(event) }
            override fun error(code: String, message: String?, details: Any?) { got.add("$code/$message/$details") }; override fun endOfStream() { got.add("end") } }
        // Kind 26 sends one error with code firebase_firestore, the message and the details map,
        // then ends the stream; ABORTED does not appear.
        run(sink, FsError("boom", Code.ABORTED), hashMapOf("c" to 1), 26)
        assertEquals(listOf("firebase_firestore/boom/{c=1}", "end"), got)
    }

    // Calls kind 27 off the test thread. Base arguments name app f27 and turn limited-use tokens
    // off; entries in args override them, since the right-hand map wins in +.
    private fun call(args: Map<String, Any?>) = tcs().also { off(FunctionsPlugin(), mapOf<String, Any?>("appName" to "f27", "limitedUseAppCheckToken" to false) + args, it, 27) }.task
    // The functions instance for app f27, whose handlers, emulator address and last call the tests
    // read.
    private val fns get() = FunctionsPlugin.functionsFor(mapOf("appName" to "f27"))

    @Test fun k27_callsFunction() {
        fns.handlers["hello"] = { "hi $it" }
        // The parameters go to the handler, giving "hi bob".
        assertEquals("hi bob", call(mapOf("functionName" to "hello", "parameters" to "bob")).result)
    }

    @Test fun k27_rules() {
        fns.handlers["n"] = { "name" }; fns.handlers["http://h/u"] = { "uri" }
        // functionName wins over functionUri when both are given.
        assertEquals("name", call(mapOf("functionName" to "n", "functionUri" to "http://h/u", "origin" to "http://10.0.2.2:5001", "timeout" to 1500.7)).result)
        // origin becomes the emulator host and port.
        assertEquals(HostPort("10.0.2.2", 5001), fns.emulatorAddress)
        // The timeout 1500.7 becomes 1500 milliseconds.
        val o = fns.lastCall!!.options as CallOptions; assertEquals(1500L to TimeUnit.MILLISECONDS, o.timeout to o.timeUnit)
        // With only functionUri, the handler registered under that URI runs.
        assertEquals("uri", call(mapOf("functionUri" to "http://h/u")).result)
        // With neither a name nor a URI, the call fails with IllegalArgumentException.
        assertTrue(call(mapOf()).exception is IllegalArgumentException)
        fns.handlers["slow"] = { Thread.sleep(300); "late" }
        // A 300 ms handler under a 50 ms timeout fails, with DEADLINE_EXCEEDED in the cause's a.
        assertEquals(Code.DEADLINE_EXCEEDED, (call(mapOf("functionName" to "slow", "timeout" to 50)).exception!!.cause as FsError).a)
    }

    @Test fun k28_dispatchesLoad() {
        val got = ArrayList<Any?>(); val d = EventDispatcher(); d.listeners.add { t, p, e -> got.addAll(listOf(t, p, e)) }
        // Kind 28 passes the record's 3, its period id and the load info to each listener.
        val info = LoadEventInfo("u"); run(LoadRecord(3, PeriodId("p")), d, info, 28)
        assertEquals(listOf(3, PeriodId("p"), info), got)
    }

    // Builds a container from config values and metadata JSON; configs default to k → v.
    private fun assign(meta: String, configs: String = """{"k":"v"}""") = ConfigContainer(JSONObject(configs), JSONObject(meta))
    // Metadata for k with every personalization field present.
    private val arm = """{"k":{"choiceId":"c1","personalizationId":"p","armIndex":2,"group":"g"}}"""

    @Test fun else_logsAssignment() {
        // Kind 99 logs a personalization_assignment event followed by an _fpc event.
        val conn = AnalyticsConnectorImpl(); run(Personalization(PersonalizationLogger(Deferred(conn))), "k", assign(arm), 99)
        assertEquals(listOf("personalization_assignment", "_fpc"), conn.events.map { it.second })
        val b = conn.events[0].third
        // The assignment bundle carries the key and value plus the personalization id, arm index
        // and group from the metadata.
        assertEquals(listOf("k", "v", "p", 2, "g"), listOf("arm_key", "arm_value", "personalization_id", "arm_index", "group").map { b.get(it) })
        // The _fpc event carries the choice id as _fpid.
        assertEquals("c1", conn.events[1].third.getString("_fpid"))
    }

    @Test fun else_rules_oncePerChoice_allPresent() {
        val conn = AnalyticsConnectorImpl(); val p = Personalization(PersonalizationLogger(Deferred(conn)))
        // Kind -1 also logs; the same choice id is logged only once, so two runs give two events.
        run(p, "k", assign(arm), -1); run(p, "k", assign(arm), -1); assertEquals(2, conn.events.size)
        // A new choice id, c2, for the same key logs again.
        run(p, "k", assign(arm.replace("c1", "c2")), -1); assertEquals(4, conn.events.size)
        // Nothing is logged when the metadata or the configs lack k2.
        run(p, "k2", assign("{}"), -1); run(p, "k2", assign(arm.replace("\"k\"", "\"k2\""), "{}"), -1)
        // Nothing is logged when k2's metadata holds only group; the default configs here also
        // lack k2.
        run(p, "k2", assign("""{"k2":{"group":"g"}}"""), -1); assertEquals(4, conn.events.size)
    }
}
