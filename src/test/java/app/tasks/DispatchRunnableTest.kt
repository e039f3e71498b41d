/*
 * Exercises DispatchRunnable, which takes an integer kind and two untyped arguments and, as these
 * tests show, performs a different action for each kind. The actions range from handing values to
 * callbacks, through player state updates, provider wiring and job and thread setup, to client
 * user switches and listener registry cleanup. Each test builds the two arguments as small
 * objects, runs the task through the local run helper, and then asserts on the state those objects
 * recorded. Results that are posted to the Robolectric main looper only appear after idle drains
 * it. The shared got list and result sink collect whatever the callbacks deliver.
 */
package app.tasks

import android.content.ContextWrapper
import android.os.*
import async.Completer
import async.ResultFuture
import audio.RendererRef
import auth.Account
import bundle.BundleInfo
import capture.CaptureState
import channel.ResultSink
import channels.MethodResult
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.cloudwebrtc.webrtc.utils.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.ve_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.*
import com.google.firebase.firestore.local.a_2
import com.google.firebase.firestore.local.o0_2
import com.google.firebase.firestore.local.w_2 as Queue
import com.google.firebase.firestore.local.u0_2 as Docs
import com.google.firebase.storage.w_2 as LockOwner
import device.CameraSession
import dispatch.EventDispatcher
import events.*
import host.*
import inject.*
import kotlinx.coroutines.Job
import lifecycle.ListenerCleanup
import media.TrackTimeline
import mutation.OpBatch
import mutation.WriteOp
import perf.PreferenceCache
import player.*
import provider.*
import registry.ListenerRegistry
import render.*
import session.*
import source.PeriodId
import state.*
import streams.Channel
import support.TransactionRunner
import sync.*
import threads.*
import wrappers.FutureHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.IOException
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.*
import java.util.concurrent.atomic.*

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    // Collects every value or error code that a test's callbacks receive; JUnit 4 builds a new
    // test instance per method, so each test starts with an empty list.
    private val got = ArrayList<Any?>()
    // Implements both MethodResult and ResultSink, so one object can back the kind 20 and kind 21
    // wrappers; success records the value, while error records only the code.
    private val result = object : MethodResult, ResultSink {
        override fun success(value: Any?) { got.add(value) }
        override fun error(code: String?, message: String?, details: Any?) { got.add(code) }
    }
    // Builds a fresh DispatchRunnable and runs it synchronously on the calling thread.
    private fun run(kind: Int, a: Any?, b: Any?) = DispatchRunnable(kind, a, b).run()
    // Drains tasks posted to the Robolectric main looper; kinds 27 and 29 deliver only after this
    // runs.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // Builds a closer whose owner holds a new CameraSession, so kind 1 tests can check that both
    // the closer and that session end up closed.
    private fun closer() = SessionCloser(SessionOwner(AtomicReference(CameraSession())))
    // Combines the lazy closer with a non-empty capture state (current "f", count 2, one item) and
    // an id collector holding a live Job, so that kind 1 teardown has something to reset and
    // cancel.
    private fun presence(lazy: Lazy<*>) = ve_2(lazy, CaptureState(current = "f", count = 2, items = mutableListOf("a")), CameraIdCollector(AtomicBoolean(true), Job()))

    // Kind 0 passes the update to the receiver unchanged.
    @Test fun kind0HandsTheUpdateToTheReceiver() { val u = UpdateTask {}; run(0, u, Receiver { got.add(it) }); assertEquals(listOf(u), got) }

    @Test fun kind1TearsDownOnceCompletesEveryRun() {
        // Reading value forces the lazy, so the closer exists; as the next test shows, kind 1 only
        // closes a closer that has already been created.
        val c = closer(); val p = presence(lazy { c }.apply { value })
        val cap = p.f as CaptureState; val ids = p.g as CameraIdCollector; val job = ids.job as Job
        val thread = HandlerThread("pip").apply { start() }; val pool = Executors.newSingleThreadExecutor()
        val s = PipeSession(p, thread, SerialExecutor(pool))
        // Runs teardown twice on the same session. Each promise must complete with a null value,
        // and the second call completes normally, unlike the two-session case in the next test.
        repeat(2) { val promise = Completer("x"); run(1, s, promise); assertTrue(promise.done); assertNull(promise.value) }
        // After teardown the capture state is inactive and emptied: current is null, count is 0
        // and there are no items.
        assertFalse(cap.active); assertNull(cap.current); assertEquals(0, cap.count); assertTrue(cap.items.isEmpty())
        assertTrue(job.isCancelled); assertNull(ids.job); assertTrue(c.closed && (c.owner.sessionRef.get() as CameraSession).closed)
        // The pool behind the SerialExecutor is shut down and the HandlerThread quits; join with a
        // 5 s timeout confirms that the thread ended.
        assertTrue(pool.isShutdown); thread.join(5000); assertFalse(thread.isAlive)
    }

    @Test fun kind1ClosesOnlyACreatedSessionAndASecondCloseThrows() {
        val lazy = lazy { closer() }; val pool = Executors.newSingleThreadExecutor()
        // The lazy is never read here, so teardown leaves it uninitialized and, in this case, also
        // leaves the pool running.
        run(1, PipeSession(presence(lazy), null, SerialExecutor(pool)), Completer())
        assertFalse(lazy.isInitialized()); assertFalse(pool.isShutdown)
        // Two sessions share one closer that has already been created: the first teardown closes
        // it, and the second teardown's close throws IllegalStateException.
        val shared = lazy { closer() }.apply { value }
        run(1, PipeSession(presence(shared), null, null), Completer())
        assertThrows(IllegalStateException::class.java) { run(1, PipeSession(presence(shared), null, null), Completer()) }
    }

    @Test fun kind2AdvancesBothStagesAndSkipsANullSecond() {
        // Kind 2 advances each stage's position by one.
        val a = Stage("send"); val b = Stage("reach"); run(2, a, b); assertEquals(1, a.position()); assertEquals(1, b.position())
        // With a null second stage only the first stage advances, now to 2.
        run(2, a, null); assertEquals(2, a.position())
    }

    // Kind 3 hands the anchor to the overlay receiver as is.
    @Test fun kind3HandsTheAnchorToTheOverlay() { val a = Anchor("v", 1f, 2f); run(3, a, Receiver { got.add(it) }); assertEquals(listOf(a), got) }

    // Kind 4 applies the matcher to the element; value 3 matches, so matched becomes true.
    @Test fun kind4AppliesTheMatcher() { val e = Element("e", 3); run(4, e, ElementMatcher { it.value == 3 }); assertTrue(e.matched) }

    // tl maps keys to Long values that kind 5 adds to positions; pl wraps one such timeline in a
    // playlist.
    private fun tl(vararg p: Pair<Any?, Long>) = TrackTimeline(mapOf(*p))
    private fun pl(p: Pair<Any?, Long>) = PlaylistTimeline(arrayOf(tl(p)))
    // Starts a core whose state sits at period p0 and which holds the requested number of empty
    // source holders.
    private fun core(t: TrackTimeline, holders: Int = 0) = PlayerCore(PlaybackState(t, PeriodId("p0"), 0, 100), MutableList(holders) { SourceHolder() })
    // Adds acks to the pending count, runs kind 5 with an update carrying that ack count, a true
    // flag and reason 3, and returns the last update list the core emitted, or null if there is
    // none.
    private fun apply5(c: PlayerCore, s: PlaybackState, acks: Int = 1): List<Any?>? { c.pendingAcks += acks; run(5, c, StateUpdate(s, acks, true, 3)); return c.updates.lastOrNull() }

    @Test fun kind5AppliesTimelinesAndDiscontinuityPosition() {
        // The playlist pairs t1 with source holder 0 and t2 with holder 1.
        val t1 = tl("a" to 500_000L); val t2 = tl("b" to 7L); val c = core(tl("p0" to 0L), 2)
        val s = PlaybackState(PlaylistTimeline(arrayOf(t1, t2)), PeriodId("a"), 2_000_000)
        // Worked example: the state is at period "a", whose timeline value is 500_000, at position
        // 2_000_000. The emitted position entry is therefore 2_000_000 + 500_000 = 2_500_000. The
        // entries before it echo the state, ack count 1, the flag and reason 3.
        assertEquals(listOf(s, 1, true, 3, 2_500_000L, -1, false), apply5(c, s))
        // Each child timeline of the playlist is handed, as the same instance, to the source
        // holder at its index.
        assertSame(t1, (c.sourceHolders[0] as SourceHolder).timeline); assertSame(t2, (c.sourceHolders[1] as SourceHolder).timeline)
        // Applying the update clears the pending discontinuity.
        assertFalse(c.pendingDiscontinuity)
    }

    @Test fun kind5Rules() {
        // Three acks are pending and a masking index and position are set, so the test can see
        // what the update consumes and clears.
        val c = core(tl("p0" to 0L)); c.pendingAcks = 3; c.maskingIndex = 4; c.maskingPosition = 9
        val empty = PlaybackState(tl(), PeriodId("e"), 1_000)
        // The update consumes two of the three acks, which leaves one pending, so nothing is
        // emitted yet; the discontinuity and its reason 5 are kept for later.
        run(5, c, StateUpdate(empty, 2, true, 5))
        assertTrue(c.updates.isEmpty()); assertEquals(1, c.pendingAcks); assertTrue(c.pendingDiscontinuity); assertEquals(5, c.pendingDiscontinuityReason)
        c.pendingAcks = 0
        // With no acks left over, the next update is emitted with the plain position 1_000 from
        // the empty timeline, and masking resets to index -1 and position 0.
        assertEquals(1_000L, apply5(c, empty)!![4]); assertEquals(-1, c.maskingIndex); assertEquals(0L, c.maskingPosition)
        // A period id built with a second argument (0 here) keeps its position unshifted:
        // 2_000_000 stays 2_000_000 although "a" maps to 500_000.
        val ad = PlaybackState(pl("a" to 500_000L), PeriodId("a", 0), 2_000_000)
        assertEquals(2_000_000L, apply5(core(tl("p0" to 0L), 1), ad)!![4])
        // When the new state stays on p0, the flag entry comes out false even though the update
        // requested a discontinuity, and the position entry is -9223372036854775807 rather than
        // 100.
        val still = apply5(core(tl("p0" to 0L), 1), PlaybackState(pl("p0" to 5L), PeriodId("p0"), 100))!!
        assertEquals(false, still[2]); assertEquals(-9223372036854775807L, still[4])
    }

    @Test fun kind6ProvidesTheValueOnceThenFails() {
        val op = OptionalProvider(DeferredHandler { got.add(it) }); val v = ValueProvider { 42 }
        // Kind 6 makes the provider the delegate, clears the handler and hands the provider to
        // that handler.
        run(6, op, v); assertSame(v, op.delegate); assertNull(op.handler); assertEquals(listOf(v), got)
        // A second provision throws IllegalStateException and keeps the first delegate.
        assertThrows(IllegalStateException::class.java) { run(6, op, ValueProvider { 1 }) }; assertSame(v, op.delegate)
    }

    @Test fun kind7AddsTheValueOrQueuesTheProvider() {
        // When the set already has a values list, kind 7 adds the provider's value, 42.
        val set = ProviderSet(mutableListOf()); val v = ValueProvider { 42 }; run(7, set, v); assertEquals(listOf(42), set.values)
        // When values is null, kind 7 queues the provider in pendingProviders instead of calling
        // it.
        val pending = ProviderSet(); run(7, pending, v); assertNull(pending.values); assertEquals(listOf(v), pending.pendingProviders)
    }

    // Kind 8 hands the event to the handler stored as the entry's key.
    @Test fun kind8HandsTheEventToTheEntrysHandler() { val e = Event("tap"); run(8, SimpleEntry(EventHandler { got.add(it) }, "v"), e); assertEquals(listOf(e), got) }

    @Test fun kind9OpensPerfPrefsOnFirstCallWithAContext() {
        // Wraps the application context so that each preferences name requested through it is
        // recorded.
        val ctx = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences(name, mode).also { got.add(name) } }
        // A null context leaves the cache without preferences.
        val cache = PreferenceCache(); run(9, cache, null); assertNull(cache.preferences)
        // The second call with a context does not open the preferences again.
        run(9, cache, ctx); val prefs = cache.preferences; run(9, cache, ctx)
        // got is checked before assertSame, whose own getSharedPreferences call would add a second
        // name.
        assertEquals(listOf("FirebasePerfSharedPrefs"), got); assertSame(ctx.getSharedPreferences("FirebasePerfSharedPrefs", 0), prefs)
    }

    @Test fun kind10FinishesTheJobWithoutReschedule() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        // Kind 10 finishes the job and asks for no reschedule.
        run(10, service, Shadow.newInstanceOf(android.app.job.JobParameters::class.java))
        assertTrue(shadowOf(service).isJobFinished); assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test fun kind11SetsPriorityAndPolicyThenRuns() {
        val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().build()
        val pool = Executors.newSingleThreadExecutor()
        // Runs on a pool thread, so changing the priority and the StrictMode policy leaves the
        // test thread alone; the runnable records both values from inside that thread.
        pool.submit { run(11, ThreadSettings(10, policy), Runnable { got.add(Process.getThreadPriority(Process.myTid())); got.add(StrictMode.getThreadPolicy().toString()) }) }.get()
        // Expects priority 10 and the policy built above, compared by their strings.
        pool.shutdown(); assertEquals(listOf(10, policy.toString()), got)
    }

    @Test fun kind12CompletesOrFailsTheFuture() {
        // Kind 12 completes the holder's future with the callable's result.
        val ok = FutureHolder(); run(12, Callable { "v" }, ok); assertEquals("v", (ok.future as ResultFuture).value)
        // A thrown checked exception becomes the future's error, as the same instance.
        val err = IOException("x"); val bad = FutureHolder(); run(12, Callable { throw err }, bad); assertSame(err, (bad.future as ResultFuture).error)
    }

    @Test fun kind13ReleasesAndSchedulesNextWhenTheTaskThrows() {
        // The executor only queues, so the test decides when each handed-over task runs.
        val queued = ArrayList<Runnable>(); val t = ThrottledExecutor(Executor { queued.add(it) })
        // The second submit is held back while the first task holds the only permit.
        t.submit { throw IllegalStateException("boom") }; t.submit { got.add("next") }
        // Only the first task has been handed over so far; running it rethrows its exception.
        assertEquals(1, queued.size); assertThrows(IllegalStateException::class.java) { queued[0].run() }
        // Despite the failure, the permit is released and the second task handed over; once that
        // task runs, one permit is free again.
        assertEquals(2, queued.size); queued[1].run(); assertEquals(listOf("next"), got); assertEquals(1, (t.permits as Semaphore).availablePermits())
    }

    // Builds a client whose sync core wraps a local core holding batches with the given ids, with
    // remote streams disabled.
    private fun client(vararg ids: Int) = Client(CoreComponent(CoreComponent(mutations = Queue(ids.map { OpBatch(it) }.toMutableList())), remote = StreamCoordinator(false)))

    // Kind 14 completes the source at once when no batch is pending.
    @Test fun kind14CompletesAtOnceWithoutPendingBatches() { val d = TaskCompletionSource<Void?>(); run(14, client(), d); assertTrue(d.task.isSuccessful) }

    @Test fun kind14JoinsTheListOfTheLastBatch() {
        // With batches 3 and 7 pending, the source stays incomplete.
        val c = client(3, 7); val d = TaskCompletionSource<Void?>(); run(14, c, d)
        // The source is registered under the last batch id, 7.
        assertFalse(d.task.isComplete); assertEquals(mapOf(7 to listOf(d)), c.syncCore!!.writeCallbacks)
    }

    // Sets up a user switch: u1 has batch 1 writing d/a and d/b, u2 has batch 2 writing d/b and
    // d/c, and batch 1 has a pending write callback; then kind 15 runs with the target account.
    private fun switch(enabled: Boolean, to: Account): Triple<CoreComponent, CoreComponent, TaskCompletionSource<Void?>> {
        val docs = Docs(hashMapOf("d/a" to 1, "d/b" to 2, "d/c" to 3, "d/z" to 4))
        val local = CoreComponent(TransactionRunner(), Queue(mutableListOf(OpBatch(1, listOf(WriteOp("d/a"), WriteOp("d/b"))))), docs)
        local.userQueues[Account("u2")] = Queue(mutableListOf(OpBatch(2, listOf(WriteOp("d/b"), WriteOp("d/c")))))
        // The online tracker starts ONLINE so the tests can see whether the switch resets it.
        val sync = CoreComponent(local, attached = Account("u1"), remote = StreamCoordinator(enabled).apply { (onlineTracker as OnlineTracker).state = OnlineState.ONLINE })
        val d = TaskCompletionSource<Void?>(); (sync.writeCallbacks as HashMap<Int, Any?>)[1] = mutableListOf(d)
        run(15, Client(sync), to); return Triple(sync, local, d)
    }

    @Test fun kind15UserChangeCancelsReemitsAndRestarts() {
        val (sync, local, d) = switch(true, Account("u2"))
        // The pending write callback fails with code h0_2.CANCELLED, and the callback map is
        // emptied.
        assertEquals(h0_2.CANCELLED, (d.task.exception as i0).code); assertTrue((sync.writeCallbacks as Map<*, *>).isEmpty())
        // Both cores now point at u2, and the local core records starts 0 and 1.
        assertEquals(Account("u2"), sync.attached); assertEquals(Account("u2"), local.user); assertEquals(listOf(0, 1), local.started)
        // Re-emitted documents are the union of the keys both users' batches touch: d/a and d/b
        // from u1 plus d/b and d/c from u2 give d/a, d/b and d/c, while d/z is left out.
        assertEquals(listOf(mapOf("d/a" to 1, "d/b" to 2, "d/c" to 3) to null), sync.emitted)
        val r = sync.remote as StreamCoordinator
        // With streams enabled, both channels run again and the online state returns to UNKNOWN.
        assertTrue(r.enabled && (r.writeChannel as Channel).running && (r.watchChannel as Channel).running); assertEquals(OnlineState.UNKNOWN, (r.onlineTracker as OnlineTracker).state)
    }

    @Test fun kind15SameUserAndDisabledStreams() {
        // Switching to the same user with streams disabled changes nothing.
        val (sync, local, d) = switch(false, Account("u1"))
        // The callback stays pending, nothing is emitted and the local user stays unset.
        assertFalse(d.task.isComplete); assertEquals(1, (sync.writeCallbacks as Map<*, *>).size); assertTrue(sync.emitted.isEmpty()); assertNull(local.user)
        // The streams stay stopped and the ONLINE state is kept.
        val r = sync.remote as StreamCoordinator; assertFalse(r.enabled || (r.writeChannel as Channel).running); assertEquals(OnlineState.ONLINE, (r.onlineTracker as OnlineTracker).state)
    }

    @Test fun kind16ConfiguresIndexes() {
        // Kind 16 stores the index list on the local core inside one transaction labelled
        // "Configure indexes".
        val local = CoreComponent(TransactionRunner()); val list = arrayListOf<Any?>("idx"); run(16, Client(localCore = local), list)
        assertEquals(list, local.indexes); assertEquals(listOf("Configure indexes"), (local.backing as TransactionRunner).actions)
    }

    // Kind 17 removes the listener from the event hub's set.
    @Test fun kind17RemovesTheListener() { val c = Client(); val l = s_2(); (c.eventHub.listeners as HashSet<Any?>).add(l); run(17, c, l); assertTrue((c.eventHub.listeners as Set<*>).isEmpty()) }

    @Test fun kind18AddsTheListenerAndDeliversAFirstEvent() {
        // Kind 18 registers the listener and at once delivers one event with a null value and a
        // null error.
        val c = Client(); val l = AsyncListener { v, e -> got.add(v to e) }; run(18, c, l)
        assertEquals(setOf(l), c.eventHub.listeners); assertEquals(listOf(null to null), got)
    }

    // Kind 19 selects the given device class on the audio manager.
    @Test fun kind19SwitchesTheAudioDevice() { val m = AudioSwitchManager(); run(19, m, String::class.java); assertEquals(String::class.java, m.selected) }

    // Kinds 20 and 21 both forward their value to the wrapped result's success.
    @Test fun kind20And21ForwardToTheResult() { run(20, AnyThreadResult(result), "r"); run(21, AnyThreadSink(result), "s"); assertEquals(listOf("r", "s"), got) }

    @Test fun kind22ClearsPersistenceOrFails() {
        val fs = FirebaseFirestore().apply { b = RuntimeEnvironment.getApplication(); c = "db"; d = "key" }; val key = listOf("db", "key")
        // The store key is the pair of strings the instance was given above. While the key's
        // stored flag is true, kind 22 fails with FAILED_PRECONDITION and keeps the entry.
        o0_2.stores[key] = true; val bad = TaskCompletionSource<Void?>(); run(22, fs, bad)
        assertEquals(h0_2.FAILED_PRECONDITION, (bad.task.exception as i0).code); assertTrue(o0_2.stores.containsKey(key))
        // With the flag false, kind 22 succeeds and removes the entry.
        o0_2.stores[key] = false; val ok = TaskCompletionSource<Void?>(); run(22, fs, ok)
        assertTrue(ok.task.isSuccessful); assertFalse(o0_2.stores.containsKey(key))
    }

    // Kind 23 passes the progress object to the sink's result unchanged.
    @Test fun kind23ReportsBundleProgress() { val p = u0_2(1, 2, 10, 20, null, t0_2.RUNNING); run(23, r0_2(r0_2.Sink(result)), p); assertEquals(listOf(p), got) }

    // Kind 24 saves the bundle info keyed by its id, "b1".
    @Test fun kind24SavesBundleMetadata() { val s = a_2(); val b = BundleInfo("b1", 1); run(24, CoreComponent(attached = s), b); assertSame(b, s.bundles["b1"]) }

    // Kind 25 stores the token object itself on the queue.
    @Test fun kind25SetsTheWriteStreamToken() { val q = Queue(); val t = com.google.protobuf.l_2(byteArrayOf(1)); run(25, CoreComponent(mutations = q), t); assertSame(t, q.token) }

    @Test fun kind26ReleasesTheEntryAndANullKeyFailsFirst() {
        val reg = ListenerRegistry(LockOwner()); val byKey = reg.byKey as HashMap<Any?, Any?>; val q = reg.queue as ConcurrentLinkedQueue<Any?>
        // Each key is placed in the map, the queue and the ListenerCleanup registry, so that
        // release can be checked in all three.
        for (k in listOf("k1", "k2")) { byKey[k] = 1; q.add(k); ListenerCleanup.add(k, 1) }
        // Releasing k1 works, while a null key throws NullPointerException.
        run(26, reg, "k1"); assertThrows(NullPointerException::class.java) { run(26, reg, null) }
        // k2 stays in the map and the queue after the failed null release.
        assertEquals(setOf("k2"), byKey.keys); assertEquals(listOf("k2"), q.toList())
        // ListenerCleanup loses k1 and keeps k2.
        assertFalse(ListenerCleanup.registry.containsKey("k1")); assertTrue(ListenerCleanup.registry.containsKey("k2"))
    }

    @Test fun kind27PostsTheHostCallback() {
        // Kind 27 posts the callback to the main looper.
        val a = HostActivity(Handler(Looper.getMainLooper())); run(27, a, HostCallback { got.add(it) })
        // Nothing arrives until idle runs the callback, which then receives the activity.
        assertTrue(got.isEmpty()); idle(); assertEquals(listOf(a), got)
    }

    @Test fun kind28ReportsEvent1013ForTheReadingPeriod() {
        // The event is reported against the period set as the tracker's reading period.
        val c = core(tl()); c.collector.periodTracker.readingPeriod = PeriodId("r"); run(28, EventDispatcher(listener = PlayerListener(c)), DecoderStats())
        // The single collected event carries that period, id 1013 and an action whose id is 19.
        val (t, id, action) = c.collector.events.single(); assertEquals(PeriodId("r"), t.period); assertEquals(1013, id); assertEquals(19, action.id)
    }

    @Test fun defaultPostsTheAudioEventOrDropsIt() {
        val d = EventDispatcher(Handler(Looper.getMainLooper())); val e = AudioEvent("underrun")
        // Kinds 29 and 30 both take the default path. With a handler, the audio event is posted
        // and recorded paired with 2.
        run(29, RendererRef(AudioRenderer(d)), e); idle(); assertEquals(listOf(2 to e), d.events)
        // Without a handler, nothing is recorded even after idle.
        val none = EventDispatcher(); run(30, RendererRef(AudioRenderer(none)), e); idle(); assertTrue(none.events.isEmpty())
    }
}
