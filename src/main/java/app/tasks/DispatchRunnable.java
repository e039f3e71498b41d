/*
 * Stores a selector and two untyped operands, and on each run casts the operands to the types that
 * selector expects and performs one action on them. The actions include completing futures and
 * tasks, releasing listeners, publishing player state, handling a Firestore user change and
 * posting audio events. All three fields are final and are read only inside run, so the casts
 * happen at run time rather than at construction. A caller must pair each kind with operands of
 * the cast types, or run throws ClassCastException. Negative kinds and kinds above 28 fall to the
 * default branch, which treats the pair as a renderer reference and an audio event.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.ve_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import analytics.EventAction;
import analytics.EventCollector;
import analytics.Failures;
import async.Completer;
import async.ResultFuture;
import audio.RendererRef;
import auth.Account;
import bundle.BundleInfo;
import capture.CaptureState;
import channel.ResultSink;
import collections.KeySet;
import device.CameraSession;
import dispatch.EventDispatcher;
import events.Event;
import events.EventHandler;
import host.CallbackTask;
import host.HostActivity;
import host.HostCallback;
import inject.OptionalProvider;
import inject.ProviderSet;
import lifecycle.ListenerCleanup;
import logging.DebugLog;
import media.TimelinePeriod;
import media.TrackTimeline;
import model.DocumentKeys;
import mutation.OpBatch;
import mutation.WriteOp;
import perf.PreferenceCache;
import player.DecoderStats;
import player.PlaybackState;
import player.PlayerCore;
import player.PlayerListener;
import player.PlaylistTimeline;
import player.SourceHolder;
import player.StateUpdate;
import player.StreamCoordinator;
import provider.DeferredHandler;
import provider.ValueProvider;
import registry.ListenerRegistry;
import render.AudioEvent;
import render.AudioRenderer;
import render.CameraIdCollector;
import render.DispatchTask;
import session.SessionCloser;
import source.PeriodId;
import state.OnlineTracker;
import state.Receiver;
import streams.WatchChannel;
import streams.WriteChannel;
import support.Assert;
import support.TransactionRunner;
import sync.AsyncListener;
import sync.Client;
import sync.CoreComponent;
import sync.OnlineState;
import threads.DelegatingFuture;
import threads.ThreadSettings;
import threads.ThrottledExecutor;
import util.Assertions;
import wrappers.FutureHolder;

/**
 * Runs one of several actions on two captured objects, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * First operand; its required type depends on kind, for example a ProviderSet for kind 7 or a
     * Client for kinds 14 to 18.
     */
    public final Object first;
    /**
     * Second operand; kinds 2 and 9 test it for null before use, while kinds such as 0, 7 and 13
     * call methods on it directly.
     */
    public final Object second;
    /**
     * Branch selector for run, fixed at construction.
     */
    public final int kind;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Used by kind 7: puts the provider's value straight into values once that list exists, and
     * otherwise queues the provider itself in pendingProviders without calling get.
     */
    private final void deliverResult() {
        ProviderSet task = (ProviderSet) this.first;
        ValueProvider provider = (ValueProvider) this.second;
        // Holding the set's monitor keeps the null test and the add together as one step for any
        // other code that synchronizes on the same set.
        synchronized (task) {
            if (task.values != null) {
                // provider.get() runs while the monitor is held, so a slow provider also delays
                // other threads waiting on the set.
                task.values.add(provider.get());
            } else {
                task.pendingProviders.add(provider);
            }
        }
    }

    /**
     * Used by kind 26: removes the key from the registry's map and queue and from
     * ListenerCleanup.INSTANCE, all under the monitor of owner.a, so other code locking that
     * object sees either all three removals or none.
     */
    private final void releaseEntry() {
        ListenerRegistry registry = (ListenerRegistry) this.first;
        Object key = this.second;
        // A null key throws here, before any lock is taken, so nothing is removed in that case.
        Intrinsics.checkNotNull(key);
        com.google.firebase.storage.w_2 owner = (com.google.firebase.storage.w_2) registry.owner;
        synchronized (owner.a) {
            ((HashMap) registry.byKey).remove(key);
            ((ConcurrentLinkedQueue) registry.queue).remove(key);
            ListenerCleanup.INSTANCE.remove(key);
        }
    }

    /**
     * Used by kind 28.
     */
    private final void notifyError() {
        EventDispatcher dispatcher = (EventDispatcher) this.first;
        // Waits until no other thread holds the counters' lock.
        synchronized ((DecoderStats) this.second) {}
        PlayerListener listener = (PlayerListener) dispatcher.listener;
        EventCollector analytics = listener.owner.collector;
        // The event time is computed from readingPeriod at the moment this runs, not when the
        // runnable was created.
        analytics.sendEvent(analytics.eventTime((PeriodId) analytics.periodTracker.readingPeriod), 1013, new EventAction(19));
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Hands the update task to the receiver; the receiver decides what happens to it.
            case 0: {
                UpdateTask updater = (UpdateTask) this.first;
                Receiver receiver = (Receiver) this.second;
                receiver.accept(updater);
                return;
            }
            // Shuts down a pipe session, then completes the promise with null. The teardown inside
            // the first if runs at most once per controls object, because getAndSet(true) returns
            // false only for the first caller; later runs skip straight to the thread and executor
            // cleanup.
            case 1: {
                PipeSession session = (PipeSession) this.first;
                Completer promise = (Completer) this.second;
                ve_2 controls = session.presence;
                if (!((AtomicBoolean) controls.j).getAndSet(true)) {
                    // active is cleared before the lock is taken, and the buffered state is
                    // emptied under capture.lock, so readers holding that lock see either the old
                    // state or the fully reset one.
                    CaptureState capture = (CaptureState) controls.f;
                    capture.active = false;
                    synchronized (capture.lock) {
                        capture.current = null;
                        capture.count = 0;
                        capture.items.clear();
                    }
                    CameraIdCollector collector = (CameraIdCollector) controls.g;
                    Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
                    // compareAndSet lets only one caller cancel the job and clear the reference;
                    // if collection was not running, the job field is left untouched.
                    if (((AtomicBoolean) collector.collecting).compareAndSet(true, false)) {
                        Job job = (Job) collector.job;
                        if (job != null) {
                            job.cancel(null);
                        }
                        collector.job = null;
                    }
                    // isInitialized is checked first, so stopping never creates the closer just to
                    // close it; if the lazy value was never read, no camera session is closed.
                    if (((Lazy) controls.b).isInitialized()) {
                        SessionCloser closer = (SessionCloser) ((Lazy) controls.b).getValue();
                        synchronized (closer.lock) {
                            // A closer already marked closed throws IllegalStateException, which
                            // leaves run before the handler thread is quit and before the promise
                            // is completed.
                            if (closer.closed) {
                                throw new IllegalStateException("Check failed.");
                            }
                            ((CameraSession) closer.owner.sessionRef.get()).close();
                            closer.closed = true;
                        }
                    }
                }
                // Runs whenever a handler thread exists, even when the one-time teardown above was
                // skipped.
                if (session.handlerThread != null) {
                    Executor executor = session.executor;
                    // Only a SerialExecutor is shut down. The isShutdown check and the shutdown
                    // call happen under its lock, so two callers cannot both issue shutdown; other
                    // executor types are left running.
                    if (executor instanceof SerialExecutor) {
                        SerialExecutor serialQueue = (SerialExecutor) executor;
                        synchronized (serialQueue.lock) {
                            if (!serialQueue.delegate.isShutdown()) {
                                serialQueue.delegate.shutdown();
                            }
                        }
                    }
                    session.handlerThread.quit();
                }
                // Reached only when every step above returned normally.
                promise.set(null);
                return;
            }
            // Advances the sending stage and then, if present, the reachable stage, always in that
            // order; a null second operand is allowed.
            case 2: {
                Stage sending = (Stage) this.first;
                Stage reachable = (Stage) this.second;
                sending.advance();
                if (reachable != null) {
                    reachable.advance();
                }
                return;
            }
            // Hands the anchor to the overlay receiver.
            case 3: {
                Anchor anchor = (Anchor) this.first;
                Receiver overlay = (Receiver) this.second;
                overlay.accept(anchor);
                return;
            }
            // The call goes from element to matcher: the element applies the matcher to itself.
            case 4: {
                Element element = (Element) this.first;
                ElementMatcher matcher = (ElementMatcher) this.second;
                element.apply(matcher);
                return;
            }
            // Applies one queued state update to the player. Each update acknowledges a number of
            // operations, and the new playback state is published only when pendingAcks reaches
            // zero. For example, with pendingAcks 3, an update acking 2 leaves 1 and only records
            // its discontinuity; the next update acking 1 brings the count to 0 and publishes.
            case 5: {
                PlayerCore state = (PlayerCore) this.first;
                StateUpdate op = (StateUpdate) this.second;
                state.pendingAcks -= op.operationAcks;
                // A later discontinuity overwrites the reason of an earlier one, while
                // pendingDiscontinuity stays true until publication clears it.
                if (op.positionDiscontinuity) {
                    state.pendingDiscontinuityReason = op.discontinuityReason;
                    state.pendingDiscontinuity = true;
                }
                if (state.pendingAcks == 0) {
                    TrackTimeline timeline = ((PlaybackState) op.playbackState).timeline;
                    // Only a change from a non-empty timeline to an empty one resets the masking
                    // index and position; every other transition keeps them.
                    if (!state.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        state.maskingIndex = -1;
                        state.maskingPosition = 0L;
                    }
                    // The playlist timeline must have exactly one child per source holder, matched
                    // by position. checkArgument throws before any holder is changed, and a
                    // timeline of another class fails on the cast.
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        Assertions.checkArgument(timelines.size() == state.sourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((SourceHolder) state.sourceHolders.get(i)).timeline = (TrackTimeline) timelines.get(i);
                        }
                    }
                    boolean discontinuity = state.pendingDiscontinuity;
                    boolean reportDiscontinuity = true;
                    // discontinuityPositionUs keeps this value unless a discontinuity position is
                    // computed below.
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (discontinuity) {
                        // Suppresses the report when the new state starts in the same period at
                        // the position the current state already holds, for example the same
                        // period id with startPositionUs 5000 and positionUs 5000.
                        if (((PlaybackState) op.playbackState).periodId.equals(state.playbackState.periodId) && ((PlaybackState) op.playbackState).startPositionUs == state.playbackState.positionUs) {
                            reportDiscontinuity = false;
                        }
                        if (reportDiscontinuity) {
                            // For an empty timeline or an ad period the start position is used as
                            // is; otherwise the period's offsetUs is added, so a start of 2000 in
                            // a period with offset 500 gives 2500.
                            if (timeline.isEmpty() || ((PlaybackState) op.playbackState).periodId.isAd()) {
                                discontinuityPositionUs = ((PlaybackState) op.playbackState).startPositionUs;
                            } else {
                                PlaybackState newState = (PlaybackState) op.playbackState;
                                PeriodId periodId = newState.periodId;
                                long startPositionUs = newState.startPositionUs;
                                Object periodUid = periodId.periodUid;
                                TimelinePeriod period = state.period;
                                // getPeriod fills the shared state.period object in place, so its
                                // fields are overwritten on every such update.
                                timeline.getPeriod(periodUid, period);
                                discontinuityPositionUs = startPositionUs + period.offsetUs;
                            }
                        }
                    } else {
                        // Without a pending discontinuity nothing is reported, and the position
                        // keeps its initial value.
                        reportDiscontinuity = false;
                    }
                    // The pending flag is cleared on every publication, reported or not, while
                    // pendingDiscontinuityReason is passed on and left as it is.
                    state.pendingDiscontinuity = false;
                    state.updateState((PlaybackState) op.playbackState, 1, reportDiscontinuity, state.pendingDiscontinuityReason, discontinuityPositionUs, -1, false);
                }
                return;
            }
            // Fills an OptionalProvider on the first call only. While delegate is still EMPTY, the
            // provider is swapped in and the waiting handler is taken and cleared under the task's
            // monitor. Any later call reports a failure instead of replacing the provider.
            case 6: {
                OptionalProvider task = (OptionalProvider) this.first;
                ValueProvider provider = (ValueProvider) this.second;
                if (task.delegate == OptionalProvider.EMPTY) {
                    DeferredHandler handler;
                    synchronized (task) {
                        handler = task.handler;
                        task.handler = null;
                        task.delegate = provider;
                    }
                    // The handler is called after the monitor is released, so its code runs
                    // without holding the task's lock.
                    handler.handle(provider);
                    return;
                }
                Failures.fail("provide() can be called only once.");
                return;
            }
            case 7:
                deliverResult();
                return;
            // The entry's key is the handler; its value is not read here.
            case 8: {
                Map.Entry entry = (Map.Entry) this.first;
                Event event = (Event) this.second;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            }
            // Opens the preference file lazily, only when none is cached and a context is present;
            // a null context or an already filled cache leaves the cache unchanged.
            case 9: {
                PreferenceCache cache = (PreferenceCache) this.first;
                Context context = (Context) this.second;
                if (cache.preferences == null && context != null) {
                    cache.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                    return;
                }
                return;
            }
            // Passing false for wantsReschedule tells the scheduler the job is done and should not
            // be retried.
            case 10: {
                JobService service = (JobInfoSchedulerService) this.first;
                JobParameters args = (JobParameters) this.second;
                service.jobFinished(args, false);
                return;
            }
            // Sets the current thread's priority and, when one is configured, its StrictMode
            // thread policy before running the wrapped task; neither setting is restored after the
            // task returns.
            case 11: {
                ThreadSettings executor = (ThreadSettings) this.first;
                Runnable wrapper = (Runnable) this.second;
                android.os.Process.setThreadPriority(executor.priority);
                if (executor.threadPolicy != null) {
                    StrictMode.setThreadPolicy(executor.threadPolicy);
                }
                wrapper.run();
                return;
            }
            // Completes the future with the callable's value. Any Exception thrown by the callable
            // fails the future instead, while an Error is not caught and propagates out of run.
            case 12: {
                Callable callable = (Callable) this.first;
                ResultFuture completion = (DelegatingFuture) ((FutureHolder) this.second).future;
                try {
                    completion.complete(callable.call());
                    return;
                } catch (Exception error) {
                    completion.fail(error);
                    return;
                }
            }
            // The finally block returns the permit and asks the throttler for the next task even
            // when the task throws; the exception still propagates after that.
            case 13: {
                ThrottledExecutor throttler = (ThrottledExecutor) this.first;
                Runnable task = (Runnable) this.second;
                Semaphore permits = (Semaphore) throttler.permits;
                try {
                    task.run();
                    return;
                } finally {
                    permits.release();
                    throttler.scheduleNext();
                }
            }
            // Registers a waiter for pending writes. The value from f() on the mutations object
            // decides the outcome: -1 completes the task at once with null, and any other value
            // becomes a key in writeCallbacks whose list receives this task.
            case 14: {
                Client client = (Client) this.first;
                TaskCompletionSource duty = (TaskCompletionSource) this.second;
                CoreComponent coord = client.syncCore;
                HashMap tasks = (HashMap) coord.writeCallbacks;
                // This check only logs; registration below goes ahead either way.
                if (!((StreamCoordinator) coord.remote).enabled) {
                    DebugLog.debug("u0", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                int flag = ((com.google.firebase.firestore.local.w_2) ((CoreComponent) coord.backing).mutations).f();
                if (flag == -1) {
                    duty.setResult(null);
                    return;
                } else {
                    // Waiters that get the same value share one list, created on first use.
                    if (!tasks.containsKey(flag)) {
                        tasks.put(flag, new ArrayList());
                    }
                    ((List) tasks.get(flag)).add(duty);
                    return;
                }
            }
            // Handles a credential change. The new account is stored on every run. Only when it
            // differs from the previous one are the pending-write waiters failed and cleared, the
            // rendering component switched to the user, and an event emitted for the keys of
            // mutation batches seen before and after the switch. If the remote store is enabled,
            // its streams are then restarted.
            case 15: {
                Client client = (Client) this.first;
                Account user = (Account) this.second;
                // Fails with an assertion instead of dereferencing a missing sync core.
                Assert.hardAssert("SyncEngine not yet initialized", client.syncCore != null);
                DebugLog.debug("FirestoreClient", "Credential changed. Current user: %s", user.uid);
                CoreComponent coord = client.syncCore;
                Account previousUser = (Account) coord.attached;
                // equals decides whether the user changed, so an account equal to the previous one
                // counts as no change.
                boolean userChanged = !previousUser.equals(user);
                coord.attached = user;
                if (userChanged) {
                    HashMap tasks = (HashMap) coord.writeCallbacks;
                    // Every waiter is failed with a CANCELLED error before tasks.clear(), so none
                    // is left pending after a user switch.
                    for (Object entry : tasks.entrySet()) {
                        for (TaskCompletionSource duty : (List<TaskCompletionSource>) ((Map.Entry) entry).getValue()) {
                            duty.setException(new com.google.firebase.firestore.i0("'waitForPendingWrites' task is cancelled due to User change.", com.google.firebase.firestore.h0_2.CANCELLED));
                        }
                    }
                    tasks.clear();
                    CoreComponent rendering = (CoreComponent) coord.backing;
                    TransactionRunner subject = (TransactionRunner) rendering.backing;
                    com.google.firebase.firestore.local.w_2 target = (com.google.firebase.firestore.local.w_2) rendering.mutations;
                    // Batches are read before switchUser and again after both start steps, so keys
                    // from the old and the new mutation queues are both collected.
                    List batchesBefore = target.k();
                    rendering.switchUser(user);
                    subject.run("Start IndexManager", new com.google.firebase.firestore.local.j_2(rendering, 0));
                    subject.run("Start MutationQueue", new com.google.firebase.firestore.local.j_2(rendering, 1));
                    // rendering.mutations is read again rather than reusing target, so any object
                    // installed by switchUser or the start steps is the one queried.
                    com.google.firebase.firestore.local.w_2 source = (com.google.firebase.firestore.local.w_2) rendering.mutations;
                    List batchesAfter = source.k();
                    // insert's result is assigned back on every step, so changedKeys always holds
                    // the set that contains all keys added so far.
                    KeySet changedKeys = DocumentKeys.EMPTY;
                    Iterator it = Arrays.asList(new List[]{batchesBefore, batchesAfter}).iterator();
                    while (it.hasNext()) {
                        for (Object batch : (List) it.next()) {
                            for (WriteOp mutation : (List<WriteOp>) ((OpBatch) batch).ops) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }
                    coord.emit(((com.google.firebase.firestore.local.u0_2) rendering.documents).d(changedKeys), null);
                }
                StreamCoordinator remoteStore = (StreamCoordinator) coord.remote;
                // Streams restart only when the remote store was enabled. enabled is set to false
                // before the streams and channels are stopped and the online state is reset to
                // UNKNOWN, and it is not set back here; startStreams runs last.
                if (remoteStore.enabled) {
                    DebugLog.debug("RemoteStore", "Restarting streams for new credential.");
                    remoteStore.enabled = false;
                    remoteStore.stopStreams();
                    ((OnlineTracker) remoteStore.onlineTracker).update(OnlineState.UNKNOWN);
                    ((WriteChannel) remoteStore.writeChannel).stop();
                    ((WatchChannel) remoteStore.watchChannel).stop();
                    remoteStore.startStreams();
                    return;
                }
                return;
            }
            // Runs through client.localCore, unlike kinds 14 and 15, which use syncCore; the work
            // is handed to the transaction runner under the label Configure indexes.
            case 16: {
                Client client = (Client) this.first;
                ArrayList list = (ArrayList) this.second;
                CoreComponent coord = client.localCore;
                TransactionRunner dispatch = (TransactionRunner) coord.backing;
                com.google.firebase.firestore.local.k tasks = new com.google.firebase.firestore.local.k(coord, list, 1);
                dispatch.run("Configure indexes", tasks);
                return;
            }
            // Removing an observer that was never added leaves the set unchanged.
            case 17: {
                Client client = (Client) this.first;
                com.google.firebase.firestore.s_2 observer = (com.google.firebase.firestore.s_2) this.second;
                ((HashSet) client.eventHub.listeners).remove(observer);
                return;
            }
            // Adds the listener and immediately calls deliver with two nulls; a listener already
            // in the HashSet is not added twice but still receives the call.
            case 18: {
                Client client = (Client) this.first;
                AsyncListener listener = (AsyncListener) this.second;
                ((HashSet) client.eventHub.listeners).add(listener);
                listener.deliver(null, null);
                return;
            }
            case 19: {
                AudioSwitchManager manager = (AudioSwitchManager) this.first;
                Class<?> deviceClass = (Class) this.second;
                AudioSwitchManager.d(manager, deviceClass);
                return;
            }
            // Kinds 20 and 21 pass the second operand on without a cast, so its type is checked
            // only by the static helpers.
            case 20:
                AnyThreadResult.a((AnyThreadResult) this.first, this.second);
                return;
            case 21:
                AnyThreadSink.a((AnyThreadSink) this.first, this.second);
                return;
            // Only an i0 exception is passed to the task; any other exception escapes run, and no
            // result or exception is set on the task here.
            case 22: {
                FirebaseFirestore firestore = (FirebaseFirestore) this.first;
                TaskCompletionSource operation = (TaskCompletionSource) this.second;
                try {
                    com.google.firebase.firestore.local.o0_2.o(firestore.b, firestore.c, firestore.d);
                    operation.setResult(null);
                    return;
                } catch (com.google.firebase.firestore.i0 error) {
                    operation.setException(error);
                    return;
                }
            }
            // Forwards the progress value as a success result to the sink reached through
            // listener.b.b.
            case 23: {
                com.google.firebase.firestore.r0_2 listener = (com.google.firebase.firestore.r0_2) this.first;
                com.google.firebase.firestore.u0_2 progress = (com.google.firebase.firestore.u0_2) this.second;
                ResultSink sink = (ResultSink) listener.b.b;
                sink.success(progress);
                return;
            }
            case 24: {
                CoreComponent localStore = (CoreComponent) this.first;
                BundleInfo metadata = (BundleInfo) this.second;
                ((com.google.firebase.firestore.local.a_2) localStore.attached).c(metadata);
                return;
            }
            case 25: {
                CoreComponent localStore = (CoreComponent) this.first;
                com.google.protobuf.l_2 streamToken = (com.google.protobuf.l_2) this.second;
                ((com.google.firebase.firestore.local.w_2) localStore.mutations).c(streamToken);
                return;
            }
            case 26:
                releaseEntry();
                return;
            // The callback is not run here; a CallbackTask wrapping it is posted to the activity's
            // dispatcher.
            case 27: {
                HostActivity activity = (HostActivity) this.first;
                HostCallback callback = (HostCallback) this.second;
                activity.dispatcher.post(new CallbackTask(callback, activity));
                return;
            }
            case 28:
                notifyError();
                return;
            // Every kind not matched above ends here, including negative kinds and kinds above 28.
            default: {
                RendererRef rendererRef = (RendererRef) this.first;
                AudioEvent event = (AudioEvent) this.second;
                AudioRenderer renderer = (AudioRenderer) rendererRef.renderer;
                EventDispatcher dispatcher = renderer.eventDispatcher;
                Handler handler = (Handler) dispatcher.handler;
                // When the dispatcher has no handler, nothing is posted and the event goes no
                // further.
                if (handler != null) {
                    handler.post(new DispatchTask(dispatcher, event, 2));
                    return;
                }
                return;
            }
        }
    }
}
