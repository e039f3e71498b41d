package app.tasks2

import account.User
import analytics.AnalyticsPlugin
import android.os.Bundle
import bundle.*
import callable.CallOptions
import camera.*
import com.google.android.gms.internal.firebase_auth_api.fb_2 as Tracker
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.b1_2 as PipelineTask
import com.google.firebase.firestore.h0_2 as Code
import com.google.firebase.firestore.i0 as FsError
import com.google.firebase.firestore.local.r_2 as TargetData
import com.google.firebase.firestore.s0_2 as LoadTask
import com.google.firebase.firestore.t0_2 as LoadState
import com.google.firebase.firestore.z0_2 as PersistentCache
import com.google.firebase.perf.session.SessionManager
import config.ConfigContainer
import core.*
import crash.Crashlytics
import crashlytics.CrashlyticsPlugin
import emoji.*
import events.EventSink
import functions.FunctionsPlugin
import immutable.ListBuilder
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
import pigeon.Reply
import pigeon.VoidResult
import platform.AppInstance
import proto.ExecutePipelineRequest
import provider.Deferred
import session.PerfSession
import support.*
import timeline.Timeline
import transport.Dispatcher
import java.io.ByteArrayInputStream
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class PluginTaskTest {
    private fun run(a: Any?, b: Any?, c: Any?, k: Int) = PluginTask(a, b, c, k).run()
    private fun off(a: Any?, b: Any?, c: Any?, k: Int) {
        var err: Throwable? = null
        Thread { try { run(a, b, c, k) } catch (e: Throwable) { err = e } }.apply { start(); join() }
        err?.let { throw it }
    }
    private fun fs(n: String) = Instances.a(App(n))
    private fun tcs() = TaskCompletionSource<Any?>()
    private fun code(r: VoidResult) = (r.error as FsError).code
    private fun docs(n: String, vararg d: Pair<String, Map<String, Any?>>) = fs(n).also { f -> d.forEach { f.docs[it.first] = deepCopy(it.second) } }

    @Test fun k0_updatesTheQueueTracker() {
        val tracker = Tracker(); val holder = PlayerHolder(Player(tracker, Timeline(listOf("p1"))))
        run(holder, ListBuilder().add(PeriodId("p0")).add(PeriodId("p1")), PeriodId("r"), 0)
        assertEquals(listOf(PeriodId("p0"), PeriodId("p1")), (tracker.b as List<*>).toList())
        assertEquals(listOf(PeriodId("p0"), PeriodId("r"), PeriodId("p1")), listOf(tracker.e, tracker.f, tracker.d))
        assertEquals(listOf("p1"), tracker.timelines[PeriodId("r")]!!.periods)
        tracker.d = PeriodId("kept"); run(holder, ListBuilder().add(PeriodId("p1")), PeriodId("r"), 0)
        assertEquals(PeriodId("kept"), tracker.d)
    }

    @Test fun k1_deliversToUnmutedListenerOnly() {
        val got = ArrayList<Any?>(); val l = AsyncListener(EventListener { v, _ -> got.add(v) })
        run(l, "snap", null, 1); l.mute(); run(l, "late", null, 1)
        assertEquals(listOf("snap"), got)
    }

    @Test fun k2_executesPipelineOverChannel_orFailsUnavailableOffline() {
        val client = Client(); val task = PipelineTask()
        client.channel.handlers["google.firestore.v1.Firestore/ExecutePipeline"] = { listOf((it as ExecutePipelineRequest).database + "!") }
        run(client, ExecutePipelineRequest("db"), task, 2)
        assertEquals(listOf("db!"), task.b.task.result)
        client.remoteStore.networkEnabled = false; val failed = PipelineTask()
        run(client, ExecutePipelineRequest("db"), failed, 2)
        assertEquals(Code.UNAVAILABLE, (failed.b.task.exception as FsError).code)
    }

    @Test fun k3_writesMutationsLocally() {
        val client = Client(); val done = tcs(); val user = User("u1"); client.syncEngine.currentUser = user
        run(client, listOf(PatchMutation("c/d", mapOf("a" to 1), null, Precondition.NONE, null)), done, 3)
        assertSame(done, ((client.syncEngine.userCallbacks as Map<*, *>)[user] as Map<*, *>)[1])
        assertEquals(mapOf("a" to 1), client.localStore.docs["c/d"])
        assertEquals(1, client.remoteStore.writePipeline.size); assertEquals(1, client.emitted.size)
    }

    @Test fun k4_getsNamedQuery_orNull() {
        val client = Client(); val found = tcs(); val missing = tcs()
        client.localStore.namedQueries["q"] = NamedQuery("q", BundledQuery(Target("c", null, null, null, 5L, null, null), "LIMIT_TO_FIRST"))
        run(client, "q", found, 4); run(client, "nope", missing, 4)
        assertEquals(Query("c", null, null, null, 5L, "LIMIT_TO_FIRST", null, null), found.task.result)
        assertNull(missing.task.result)
    }

    private class Input(s: String) : ByteArrayInputStream(s.toByteArray()) { var closed = false; override fun close() { closed = true } }
    private val doc1 = """{"document":{"name":"c/a","fields":{"x":1}}}"""
    private val doc2 = """{"document":{"name":"c/b","fields":{"y":22}}}"""
    private val bundle = """{"metadata":{"id":"b","createTime":5,"totalDocuments":2,"totalBytes":99}}""" + "\n$doc1\n$doc2\n"
    private fun load(client: Client, text: String): Triple<LoadTask, List<com.google.firebase.firestore.u0_2>, Input> {
        val input = Input(text); val task = LoadTask(); val seen = ArrayList<com.google.firebase.firestore.u0_2>()
        task.listeners.add { seen.add(it) }; run(client, BundleReader(input), task, 5); return Triple(task, seen, input)
    }

    @Test fun k5_loadsBundle_reportsProgress_savesMetadata() {
        val client = Client(); val (task, seen, input) = load(client, bundle)
        assertEquals(listOf(LoadState.RUNNING, LoadState.RUNNING, LoadState.RUNNING, LoadState.SUCCESS), seen.map { it.state })
        assertEquals(listOf(0L, doc1.length + 1L, doc1.length + doc2.length + 2L, 99L), seen.map { it.bytesLoaded })
        assertEquals(listOf(0, 1, 2, 2), seen.map { it.documentsLoaded })
        assertEquals(mapOf("x" to 1), client.localStore.docs["c/a"]); assertEquals(5L, client.localStore.bundles["b"]!!.createTime)
        assertTrue(task.completion.task.isSuccessful && input.closed)
    }

    @Test fun k5_rules_secondLoadSkippedAsNewer_nonMetadataFails() {
        val client = Client(); load(client, bundle); client.localStore.docs["c/a"] = hashMapOf("x" to 7)
        val (again, seen, input) = load(client, bundle)
        assertEquals(listOf(LoadState.SUCCESS), seen.map { it.state }); assertTrue(again.completion.task.isSuccessful && input.closed)
        assertEquals(mapOf("x" to 7), client.localStore.docs["c/a"])
        val (bad, _, badInput) = load(Client(), "$doc1\n")
        assertEquals(Code.INVALID_ARGUMENT, (bad.completion.task.exception as FsError).code); assertTrue(badInput.closed)
    }

    @Test fun k6_allocatesTargetIdsTwoApart() {
        val engine = Engine(); val a = TargetData(); val b = TargetData(); val t = Target("c", null, null, null, null, null, null)
        run(engine, a, t, 6); run(engine, b, t, 6)
        assertEquals(listOf(2, 4), listOf(a.a, b.a)); assertEquals(4, (engine.store as Persistence).cache.highestTargetId)
    }

    private class Cb : LoaderCallback { val got = ArrayList<Any?>(); override fun onLoaded(font: Any?) { got.add(font) }; override fun onFailed(error: Throwable) { got.add(error) } }
    private fun pool() = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())

    @Test fun k7_loadsFontOnHandedExecutor_orFailsAndShutsDown() {
        val provider = FontProviderImpl("font"); FontRequests.provider = provider; val cb = Cb(); val ex = pool()
        run(FontLoader(null), cb, ex, 7); assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS))
        assertSame(ex, provider.executor); assertEquals(listOf("font"), cb.got)
        FontRequests.provider = null; val failed = Cb(); val ex2 = pool()
        run(FontLoader(null), failed, ex2, 7)
        assertTrue(failed.got.single() is RuntimeException && ex2.isShutdown)
    }

    @Test fun k8_setsAnalyticsUserId() {
        val plugin = AnalyticsPlugin(); val done = tcs(); run(plugin, "u1", done, 8)
        assertEquals("u1", plugin.analytics.a.userId); assertTrue(done.task.isSuccessful)
    }

    @Test fun k9_answersCameraRequest_errorFirst() {
        val got = ArrayList<Any?>(); val req = CameraRequest(object : CameraCallback {
            override fun onError(error: Throwable) { got.add(error) }; override fun onResult(results: List<*>?) { got.add(results) } })
        val err = RuntimeException("x"); run(null, req, listOf(1), 9); run(err, req, listOf(1), 9)
        assertEquals(listOf(listOf(1), err), got)
    }

    @Test fun k10_observesCameraById() {
        val cams = arrayListOf(CameraInfoEntry("0"), CameraInfoEntry("1")); val obs = androidx.lifecycle.e0_2 { }
        run(cams, obs, "1", 10); run(cams, obs, "9", 10)
        assertEquals(listOf(0, 1), cams.map { it.state!!.observers.size })
    }

    @Test fun k11_updatesPerfSession() {
        val sm = SessionManager(); val s = PerfSession("s"); run(sm, RuntimeEnvironment.getApplication(), s, 11)
        assertSame(s, sm.perfSession)
    }

    @Test fun k12_getsToken_orNoUserError() {
        FirebaseAuth.getInstance(AppInstance.getByName("a12")).currentUser = FirebaseUser("u", "a12")
        val r = VoidResult(); off(AuthApp("a12"), r, true, 12)
        assertEquals("u.1", (r.value as Map<*, *>)["token"])
        val none = VoidResult(); off(AuthApp("a12none"), none, true, 12)
        assertEquals("no-current-user", (none.error as AuthError).code)
    }

    @Test fun k13_loadsBundleByName() {
        val r = VoidResult(); off(App("f13"), "named", r, 13)
        assertEquals(listOf("named"), fs("f13").loadedBundles); assertTrue(r.done && r.error == null)
    }

    @Test fun k14_getsDocument() {
        docs("f14", "c/d" to mapOf("a" to 1)); val r = Reply(); off(DocReq("c/d"), App("f14"), r, 14)
        assertEquals(mapOf("a" to 1), (r.value as Map<*, *>)["data"])
    }

    @Test fun k15_updatesDocument_rules() {
        val f = docs("f15", "c/d" to mapOf("a" to 1, "b" to 2)); val r = VoidResult()
        off(App("f15"), DocReq("c/d", mapOf("a" to 5, "x.y" to 3)), r, 15)
        assertTrue(r.done && r.error == null); assertEquals(mapOf("a" to 5, "b" to 2, "x" to mapOf("y" to 3)), f.docs["c/d"])
        val missing = VoidResult(); off(App("f15"), DocReq("c/none", mapOf("a" to 1)), missing, 15)
        assertEquals(Code.NOT_FOUND, code(missing))
        val badKey = VoidResult(); off(App("f15"), DocReq("c/d", mapOf("a" to 9, 7 to 1)), badKey, 15)
        assertTrue(badKey.error is IllegalArgumentException); assertEquals(5, f.docs["c/d"]!!["a"])
    }

    @Test fun k16_deletesDocument() {
        val f = docs("f16", "c/d" to mapOf("a" to 1)); val r = VoidResult(); off(App("f16"), DocReq("c/d"), r, 16)
        assertFalse(f.docs.containsKey("c/d")); assertTrue(r.done && r.error == null)
    }

    @Test fun k17_configuresIndexManager_onlyForPersistentCache() {
        val f = fs("f17"); f.j.c = false; f.j.e = PersistentCache(); val r = VoidResult()
        run(App("f17"), IndexReq.ENABLE_INDEX_AUTO_CREATION, r, 17)
        assertTrue(r.done && (f.k_2.c as Client).indexAutoCreation)
        val mem = fs("f17mem"); mem.j.c = false; mem.j.e = Any(); val r2 = VoidResult()
        run(App("f17mem"), IndexReq.ENABLE_INDEX_AUTO_CREATION, r2, 17)
        assertTrue(r2.done && r2.error == null && mem.m_3 == null); assertFalse((mem.k_2.c as Client).indexAutoCreation)
    }

    @Test fun k18_writesBatch() {
        val f = docs("f18", "c/a" to mapOf("x" to 1), "c/del" to mapOf("z" to 0)); val r = Reply()
        off(App("f18"), listOf(Write(WType.SET, "c/n", mapOf("n" to 1)), Write(WType.UPDATE, "c/a", mapOf("x" to 2, 3 to 4)),
            Write(WType.DELETE_TYPE, "c/del")), r, 18)
        assertTrue(r.done && r.error == null)
        assertEquals(mapOf("c/n" to mapOf("n" to 1), "c/a" to mapOf("x" to 2)), f.documents)
    }

    @Test fun k18_rule_allOrNone() {
        val f = docs("f18b", "c/a" to mapOf("x" to 1)); val r = Reply()
        off(App("f18b"), listOf(Write(WType.DELETE_TYPE, "c/a"), Write(WType.UPDATE, "c/none", mapOf("x" to 2))), r, 18)
        assertEquals(Code.NOT_FOUND, code(r)); assertEquals(mapOf("x" to 1), f.docs["c/a"])
    }

    private fun set(n: String, opts: Opts): Map<String, Any?>? {
        val f = docs(n, "c/d" to mapOf("a" to 1, "b" to mapOf("c" to 2, "d" to 3))); val r = Reply()
        off(App(n), DocReq("c/d", mapOf("b" to mapOf("c" to 9), "e" to 5), opts), r, 19); assertNull(r.error); return f.docs["c/d"]
    }

    @Test fun k19_setReplacesByDefault() = assertEquals(mapOf("b" to mapOf("c" to 9), "e" to 5), set("f19", Opts()))

    @Test fun k19_rules_mergeThenMergeFields() {
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to 9, "d" to 3), "e" to 5), set("f19m", Opts(true, listOf("e"))))
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to 9, "d" to 3)), set("f19f", Opts(false, listOf("b.c"))))
    }

    private fun perf(k: Int, m: Any) = Dispatcher().also { run(it, m, ApplicationProcessState.FOREGROUND, k) }.logged.single()
    @Test fun k20_logsTrace() { val m = TraceMetric("t"); assertSame(m, perf(20, m).first.trace) }
    @Test fun k21_logsNetworkRequest() { val m = NetworkRequestMetric("u"); assertSame(m, perf(21, m).first.networkRequest) }
    @Test fun k22_logsGauge() { val m = GaugeMetric("g"); val (p, s) = perf(22, m); assertSame(m, p.gauge); assertEquals(ApplicationProcessState.FOREGROUND, s) }

    @Test fun k23_readsCollectionFlag_defaultAppOnly() {
        Crashlytics.getInstance().setCollectionEnabled(false); val d = tcs(); val other = tcs()
        run(CrashlyticsPlugin(), d, AppInstance.getDefault(), 23); run(CrashlyticsPlugin(), other, AppInstance.getByName("x"), 23)
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to false), d.task.result); assertEquals(emptyMap<Any, Any>(), other.task.result)
    }

    @Test fun k24_setsCollectionFlag() {
        val d = tcs(); run(CrashlyticsPlugin(), mapOf("enabled" to true), d, 24)
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to true), d.task.result); assertEquals(true, Crashlytics.getInstance().collectionEnabled)
    }

    @Test fun k25_forwardsSupplierTask_wrapsThrowable() {
        val direct = Executor { it.run() }; val ok = tcs(); val ex = tcs(); val err = tcs(); val boom = IllegalStateException("b")
        run(work.TaskSupplier { Tasks.forResult("v") }, direct, ok, 25)
        run(work.TaskSupplier { throw boom }, direct, ex, 25); run(work.TaskSupplier { throw AssertionError("a") }, direct, err, 25)
        assertEquals("v", ok.task.result); assertSame(boom, ex.task.exception)
        assertTrue(err.task.exception is IllegalStateException && err.task.exception!!.cause is AssertionError)
    }

    @Test fun k26_sendsOneErrorThenEnds() {
        val got = ArrayList<Any?>(); val sink = object : EventSink { override fun success(event: Any?) { got.add(event) }
            override fun error(code: String, message: String?, details: Any?) { got.add("$code/$message/$details") }; override fun endOfStream() { got.add("end") } }
        run(sink, FsError("boom", Code.ABORTED), hashMapOf("c" to 1), 26)
        assertEquals(listOf("firebase_firestore/boom/{c=1}", "end"), got)
    }

    private fun call(args: Map<String, Any?>) = tcs().also { off(FunctionsPlugin(), mapOf<String, Any?>("appName" to "f27", "limitedUseAppCheckToken" to false) + args, it, 27) }.task
    private val fns get() = FunctionsPlugin.functionsFor(mapOf("appName" to "f27"))

    @Test fun k27_callsFunction() {
        fns.handlers["hello"] = { "hi $it" }
        assertEquals("hi bob", call(mapOf("functionName" to "hello", "parameters" to "bob")).result)
    }

    @Test fun k27_rules_nameWins_oneRequired_originAndTimeout() {
        fns.handlers["n"] = { "name" }; fns.handlers["http://h/u"] = { "uri" }
        assertEquals("name", call(mapOf("functionName" to "n", "functionUri" to "http://h/u", "origin" to "http://10.0.2.2:5001", "timeout" to 1500.7)).result)
        assertEquals(HostPort("10.0.2.2", 5001), fns.emulatorAddress)
        val o = fns.lastCall!!.options as CallOptions; assertEquals(1500L to TimeUnit.MILLISECONDS, o.timeout to o.timeUnit)
        assertEquals("uri", call(mapOf("functionUri" to "http://h/u")).result)
        assertTrue(call(mapOf()).exception is IllegalArgumentException)
    }

    @Test fun k28_dispatchesMediaLoad() {
        val got = ArrayList<Any?>(); val d = EventDispatcher(); d.listeners.add { t, p, e -> got.addAll(listOf(t, p, e)) }
        val info = LoadEventInfo("u"); run(LoadRecord(3, PeriodId("p")), d, info, 28)
        assertEquals(listOf(3, PeriodId("p"), info), got)
    }

    private fun assign(meta: String, configs: String = """{"k":"v"}""") = ConfigContainer(JSONObject(configs), JSONObject(meta))
    private val arm = """{"k":{"choiceId":"c1","personalizationId":"p","armIndex":2,"group":"g"}}"""

    @Test fun else_logsPersonalizationAssignment() {
        val conn = AnalyticsConnectorImpl(); run(Personalization(PersonalizationLogger(Deferred(conn))), "k", assign(arm), 99)
        assertEquals(listOf("personalization_assignment", "_fpc"), conn.events.map { it.second })
        val b: Bundle = conn.events[0].third
        assertEquals(listOf("k", "v", "p", 2, "g"), listOf(b.getString("arm_key"), b.getString("arm_value"), b.getString("personalization_id"), b.getInt("arm_index"), b.getString("group")))
        assertEquals("c1", conn.events[1].third.getString("_fpid"))
    }

    @Test fun else_rules_oncePerKeyAndChoice_onlyWhenAllPresent() {
        val conn = AnalyticsConnectorImpl(); val p = Personalization(PersonalizationLogger(Deferred(conn)))
        run(p, "k", assign(arm), -1); run(p, "k", assign(arm), -1); assertEquals(2, conn.events.size)
        run(p, "k", assign(arm.replace("c1", "c2")), -1); assertEquals(4, conn.events.size)
        run(p, "k2", assign("{}"), -1); run(p, "k2", assign(arm.replace("\"k\"", "\"k2\""), "{}"), -1)
        run(p, "k2", assign("""{"k2":{"group":"g"}}"""), -1); assertEquals(4, conn.events.size)
    }
}
