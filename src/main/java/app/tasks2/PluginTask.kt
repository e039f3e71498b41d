/*
 * Bundles many unrelated background jobs into one Runnable. The jobs bridge Flutter plugin calls
 * to Firestore, Cloud Functions, Auth, Crashlytics and Analytics, and drive Firestore client
 * internals, performance metric logging, media playback queues, camera state and emoji font
 * loading. The constructor stores three untyped payloads and an integer kind. run switches on kind
 * and casts each payload to the type its branch expects. Several branches block with Tasks.await,
 * and each of those reports the outcome through a result, reply or TaskCompletionSource handed in
 * as a payload.
 */
package app.tasks2

import account.User
import analytics.AnalyticsPlugin
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import bundle.BundleLoader
import bundle.BundleMetadata
import bundle.BundleReader
import bundle.NamedQuery
import callable.CallOptions
import callable.CallResult
import camera.CameraInfoEntry
import camera.CameraRequest
import collection.IndexedMap
import com.google.android.gms.internal.firebase_auth_api.fb_2
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.p6_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.s1_2
import com.google.firebase.firestore.u1_2
import com.google.firebase.perf.session.SessionManager
import common.Batch
import app.tasks.ContinuationTask
import app.tasks.DispatchRunnable
import common.StateOwner
import config.ConfigContainer
import core.AsyncListener
import core.Client
import core.ClientTask
import core.Engine
import core.Query
import core.WriteAction
import crash.Crashlytics
import crashlytics.CrashlyticsPlugin
import emoji.FontLoader
import emoji.FontProvider
import emoji.FontProviderImpl
import emoji.LoadListener
import events.EventSink
import functions.FunctionsPlugin
import io.grpc.MethodDescriptor.MethodType
import https.CallableReference
import ids.TargetIdGenerator
import com.google.common.collect.ImmutableList
import index.Holder
import io.flutter.plugins.firebase.firestore.c0_2
import io.flutter.plugins.firebase.firestore.e0_2
import io.flutter.plugins.firebase.firestore.g0_2
import io.flutter.plugins.firebase.firestore.n_2
import io.flutter.plugins.firebase.firestore.q_2
import java.io.IOException
import java.net.URL
import java.util.AbstractMap
import java.util.Date
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import loading.LoadRecord
import marshal.ProtoMarshaller
import measurement.AnalyticsConnector
import measurement.AnalyticsConnectorImpl
import media.EventDispatcher
import media.LoadEventInfo
import media.PeriodId
import metrics.ApplicationProcessState
import metrics.GaugeMetric
import metrics.NetworkRequestMetric
import metrics.PerfMetric
import metrics.TraceMetric
import mutation.DeleteMutation
import mutation.Mutation
import mutation.PatchMutation
import mutation.Precondition
import net.HostPort
import personalization.Personalization
import pigeon.Reply
import pigeon.VoidResult
import platform.AppCheckOption
import platform.AppInstance
import platform.Timestamp
import proto.ExecutePipelineRequest
import proto.ExecutePipelineResponse
import proto.FirestoreGrpc
import provider.Deferred
import remote.Datastore
import remote.PipelineObserver
import session.PerfSession
import support.AuthErrors
import support.AuthParsers
import support.Errors
import support.FontRequests
import support.LoaderCallback
import support.Parsers
import support.Persistence
import support.Target
import timeline.Period
import token.TokenResult
import transport.Dispatcher
import util.Arguments
import util.AsyncQueue
import util.Logger
import util.TaskForwarder

/**
 * Each instance carries exactly one unit of work. The payloads must already have the types that
 * the chosen branch casts them to, or run throws ClassCastException before any work starts. Any
 * kind outside 0 to 28 falls through to the final personalization branch.
 */
class PluginTask(
    val payload1: Any?,
    val payload2: Any?,
    val payload3: Any?,
    val kind: Int
) : Runnable {

    /**
     * Handles kind 17. It makes sure a holder exists on the Firestore instance, then applies one
     * of three index requests to the client under a lock. The result is completed whenever no
     * exception is thrown, including when no manager is available or the request matches no
     * branch.
     */
    private fun configureIndexManager() {
        val app = payload1 as q_2
        val request = payload2 as g0_2
        val result = payload3 as VoidResult
        // k_2.F() is called before m_3 is read or created.
        val firestore = io.flutter.plugins.firebase.firestore.g_2.a(app)
        val clientProvider = firestore.k_2
        clientProvider.F()
        // The holder is created at most once and stored back on the Firestore instance, so later
        // calls reuse it and skip the settings check.
        if (firestore.m_3 == null) {
            val settings = firestore.j
            val cacheSettings = settings.e
            // The index manager only exists for a persistent cache
            if ((if (cacheSettings != null) cacheSettings is com.google.firebase.firestore.z0_2 else settings.c)
                || cacheSettings is com.google.firebase.firestore.z0_2
            ) {
                // The holder's target is the client provider. Each request branch below reads it
                // back as v_2 and locks on it.
                val holder = Holder(22, false)
                holder.target = clientProvider
                firestore.m_3 = holder
            }
        }
        val indexManager = firestore.m_3
        if (indexManager != null) {
            when (request) {
                g0_2.ENABLE_INDEX_AUTO_CREATION -> {
                    // All three branches lock the same object and call F() before touching the
                    // client, so these requests serialize with one another.
                    val lock = indexManager.target as android.support.v4.media.session.v_2
                    synchronized(lock) {
                        lock.F()
                        (lock.c as Client).setIndexAutoCreation(true)
                    }
                }
                g0_2.DISABLE_INDEX_AUTO_CREATION -> {
                    val lock = indexManager.target as android.support.v4.media.session.v_2
                    synchronized(lock) {
                        lock.F()
                        (lock.c as Client).setIndexAutoCreation(false)
                    }
                }
                g0_2.DELETE_ALL_INDEXES -> {
                    val lock = indexManager.target as android.support.v4.media.session.v_2
                    synchronized(lock) {
                        lock.F()
                        val client = lock.c as Client
                        // verifyNotTerminated runs before anything is enqueued, so a terminated
                        // client fails here instead of queuing work. The queued ClientTask runs
                        // later on the client's async queue, and the result below completes
                        // without waiting for it.
                        client.verifyNotTerminated()
                        client.asyncQueue.enqueue(ClientTask(client, 3))
                    }
                }
                else -> {}
            }
        } else {
            // With no manager the request is only logged, and the caller still sees success from
            // the complete call below.
            Log.d("FlutterFirestorePlugin", "`PersistentCacheIndexManager` is not available.")
        }
        result.complete()
    }

    /**
     * Handles kind 18. It turns a list of write descriptions into mutations on one Batch, commits
     * the batch and blocks until the commit finishes. Any exception, including a bad cast or a
     * missing field, goes to the reply through Errors.reportError instead of escaping the
     * Runnable.
     */
    private fun writeBatch() {
        val app = payload1 as q_2
        val writes = payload2 as List<*>
        val result = payload3 as Reply
        try {
            val firestore = io.flutter.plugins.firebase.firestore.g_2.a(app)
            firestore.k_2.F()
            // The batch is built field by field: a fresh mutation list, a committed flag of false,
            // and this Firestore instance. The locals below alias those same fields, so adding to
            // mutations changes the batch itself.
            val batch = Batch()
            batch.mutations = ArrayList<Any?>()
            batch.committed = false
            batch.firestore = firestore
            val mutations = batch.mutations as ArrayList<Any?>
            val batchFirestore = batch.firestore as FirebaseFirestore
            // Type and path are required for every write. A null value throws
            // NullPointerException, which aborts the whole batch before anything is committed.
            for (write in writes as List<c0_2>) {
                val type = write.a
                Objects.requireNonNull(type)
                val path = write.b
                Objects.requireNonNull(path)
                val document = firestore.d(path)
                val documentKey = document.a
                when (type) {
                    e0_2.DELETE_TYPE -> {
                        batchFirestore.k(document)
                        batch.verifyNotCommitted()
                        // Deletes carry Precondition.NONE, so no existence condition is attached
                        // to them.
                        mutations.add(DeleteMutation(documentKey, Precondition.NONE))
                    }
                    e0_2.UPDATE -> {
                        val data = write.c
                        Objects.requireNonNull(data)
                        val map = data as Map<Any?, Any?>
                        val fields = HashMap<com.google.firebase.firestore.u_2, Any?>()
                        // String keys are parsed into field paths with u_2.b, and u_2 keys are
                        // used as they are. Keys of any other type are skipped here, unlike the
                        // single-document update in kind 15, which rejects them.
                        for (key in map.keys) {
                            if (key is String) {
                                fields[com.google.firebase.firestore.u_2.b(key)] = map[key]
                                continue
                            }
                            if (key is com.google.firebase.firestore.u_2) {
                                fields[key] = map[key]
                            }
                        }
                        // The parsed-update call takes one leading field and value followed by
                        // alternating field and value pairs, so the map is split. For {a: 1, b:
                        // 2}, if a comes first from the HashMap, rest becomes [b, 2]. An empty map
                        // makes next() throw NoSuchElementException, which fails the batch.
                        val firstField = fields.keys.iterator().next()
                        val firstValue = fields[firstField]
                        val rest = ArrayList<Any?>()
                        for (field in fields.keys) {
                            if (field == firstField) {
                                continue
                            }
                            rest.add(field)
                            rest.add(fields[field])
                        }
                        val moreFieldsAndValues = rest.toArray()
                        val parsed = batchFirestore.h.p(Arguments.collectUpdateArguments(firstField, firstValue, moreFieldsAndValues))
                        batchFirestore.k(document)
                        batch.verifyNotCommitted()
                        // Updates carry an exists(true) precondition, so the patch applies only to
                        // a document that already exists, unlike set.
                        val precondition = Precondition.exists(true)
                        mutations.add(PatchMutation(documentKey, parsed.data, parsed.mask, precondition, parsed.transforms))
                    }
                    e0_2.SET -> {
                        val data = write.c
                        Objects.requireNonNull(data)
                        val map = data as Map<String, Any?>
                        val options = write.d
                        Objects.requireNonNull(options)
                        val merge = options.a
                        // A true merge flag wins over mergeFields. mergeFields is consulted only
                        // when merge is null or false, and with neither the plain s1_2.c option is
                        // used. Each continue skips the default set below.
                        if (merge != null && merge) {
                            batch.set(document, map, s1_2.d)
                            continue
                        }
                        val mergeFields = options.b
                        if (mergeFields != null) {
                            batch.set(document, map, s1_2.a(Parsers.toFieldPaths(mergeFields)))
                            continue
                        }
                        batch.set(document, map, s1_2.c)
                    }
                    else -> {}
                }
            }
            // Tasks.await blocks the current thread until the commit finishes and throws if called
            // on the main thread, so this task must run on a background executor. A failed commit
            // surfaces as an exception and is caught below.
            Tasks.await(batch.commit())
            result.complete()
        } catch (e: Exception) {
            Errors.reportError(result, e)
        }
    }

    /**
     * Handles kind 24. It sets the Crashlytics collection flag from the "enabled" argument, then
     * answers with a one-entry map. That entry is read back through
     * CrashlyticsPlugin.collectionEnabled for the default app rather than echoing the value passed
     * in. A missing or non-Boolean "enabled" fails the completion source.
     */
    private fun setCrashlyticsCollectionEnabled() {
        val plugin = payload1 as CrashlyticsPlugin
        val arguments = payload2 as Map<String, Any?>
        val completion = payload3 as TaskCompletionSource<Any?>
        try {
            val enabled = arguments["enabled"]
            Objects.requireNonNull(enabled)
            Crashlytics.getInstance().setCollectionEnabled(enabled as Boolean)
            val map: AbstractMap<String, Any?> = IndexedMap(0)
            map.put("isCrashlyticsCollectionEnabled", CrashlyticsPlugin.collectionEnabled(plugin, AppInstance.getDefault()))
            completion.setResult(map)
        } catch (e: Exception) {
            completion.setException(e)
        }
    }

    /**
     * Handles kind 26. It reports a Firestore error on the event sink with the fixed code
     * "firebase_firestore", the exception message and the details map, and then closes the stream.
     */
    private fun sendError() {
        val sink = payload1 as EventSink
        val error = payload2 as com.google.firebase.firestore.i0
        val details = payload3 as HashMap<*, *>
        sink.error("firebase_firestore", error.message, details)
        sink.endOfStream()
    }

    /**
     * Handles kind 27. It builds a callable reference from the arguments map, optionally points
     * the functions instance at an emulator, and optionally applies a timeout. It then blocks on
     * the call and completes with the result's data. Any exception, such as a missing
     * limitedUseAppCheckToken or a malformed URL, becomes the completion's exception.
     */
    private fun callFunction() {
        val plugin = payload1 as FunctionsPlugin
        val arguments = payload2 as Map<String, Any?>
        val completion = payload3 as TaskCompletionSource<Any?>
        try {
            val functions = FunctionsPlugin.functionsFor(arguments)
            val functionName = arguments["functionName"] as String?
            val functionUri = arguments["functionUri"] as String?
            val origin = arguments["origin"] as String?
            val timeoutNumber = arguments["timeout"] as Number?
            val timeout: Int? = timeoutNumber?.toInt()
            val limitedUse = arguments["limitedUseAppCheckToken"]
            Objects.requireNonNull(limitedUse)
            val limitedUseAppCheckToken = limitedUse as Boolean
            val parameters = arguments["parameters"]
            // origin sets the emulator address on the functions instance before the call. A URI
            // without a host makes host!! throw, and a URI without an explicit port yields port -1
            // from Uri.
            if (origin != null) {
                val uri = Uri.parse(origin)
                val host = uri.host!!
                val port = uri.port
                functions.emulatorAddress = HostPort(host, port)
            }
            val appCheckOption = AppCheckOption(limitedUseAppCheckToken)
            val reference: CallableReference
            // functionName takes precedence over functionUri. The URI is parsed with URL only when
            // the name is null, and URL throws MalformedURLException for an invalid string.
            if (functionName != null) {
                reference = CallableReference(functions, functionName, CallOptions(appCheckOption))
            } else {
                if (functionUri == null) {
                    throw IllegalArgumentException("Either functionName or functionUri must be set")
                }
                val url = URL(functionUri)
                reference = CallableReference(functions, url, CallOptions(appCheckOption))
            }
            if (timeout != null) {
                // The timeout is written into this reference's CallOptions after construction, so
                // it applies only to calls made through this reference.
                val options = reference.options as CallOptions
                options.timeout = timeout.toLong()
                options.timeUnit = TimeUnit.MILLISECONDS
            }
            // Tasks.await blocks until the callable finishes, and only the data field of the
            // CallResult is handed to the caller.
            completion.setResult((Tasks.await(reference.call(parameters)) as CallResult).data)
        } catch (e: Exception) {
            completion.setException(e)
        }
    }

    /**
     * Handles kind 28. It forwards the load event to the dispatcher together with the type and
     * period stored on the load record.
     */
    private fun dispatchLoad() {
        val load = payload1 as LoadRecord
        val event = payload3 as LoadEventInfo
        val type = load.type
        val period = load.period
        (payload2 as EventDispatcher).dispatch(type, period, event)
    }

    /**
     * Branches never fall through. Kinds 17, 18, 24 and 26 to 28 delegate to the private methods
     * above, and kind 11 delegates to SessionManager.b.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 rebuilds the player's queue tracker from a freshly built queue and the
                // current reading period. It then refreshes the tracker against a snapshot of the
                // current timeline.
                val holder = payload1 as PlayerHolder
                val builder = payload2 as ImmutableList.Builder<*>
                val readingPeriod = payload3 as PeriodId?
                val player = holder.player
                // build() is called once here, and the tracker then keeps its own ImmutableList
                // copy of the queue.
                val queue = builder.build()
                val tracker: fb_2 = player.queueTracker
                val timeline = player.currentTimeline
                tracker.b = ImmutableList.copyOf(queue)
                // For a non-empty queue, the first period goes into tracker.e and readingPeriod
                // into tracker.f, so readingPeriod must be non-null or !! throws. An empty queue
                // leaves both fields unchanged.
                if (!queue.isEmpty()) {
                    tracker.e = queue.get(0) as PeriodId
                    tracker.f = readingPeriod!!
                }
                // tracker.d is computed from the timeline, queue and fields only while it is still
                // null. An existing value is kept.
                if (tracker.d as PeriodId? == null) {
                    tracker.d = fb_2.c(timeline, tracker.b as ImmutableList<*>, tracker.e as PeriodId?, tracker.a as Period?)
                }
                // This call runs last so that it sees every field set above.
                tracker.f(timeline.snapshot())
            }
            1 -> {
                // Kind 1 delivers the value or error to the wrapped listener unless the listener
                // has been muted. Events arriving after muting are dropped here.
                val listener = payload1 as AsyncListener
                val value = payload2
                val error = payload3 as com.google.firebase.firestore.i0?
                if (!listener.muted) {
                    listener.listener.onEvent(value, error)
                }
            }
            2 -> {
                // Kind 2 starts a server-streaming pipeline call when the remote store's network
                // is enabled. Otherwise it fails the pipeline task at once with UNAVAILABLE.
                val client = payload1 as Client
                val request = payload2 as ExecutePipelineRequest
                val pipelineTask = payload3 as com.google.firebase.firestore.b1_2
                val remoteStore = client.remoteStore
                if (remoteStore.networkEnabled) {
                    val datastore = remoteStore.datastore as Datastore
                    val channel = datastore.channel
                    // The method descriptor is built once and cached in FirestoreGrpc. The code
                    // reads the cache once without a lock, then reads it again under the class
                    // lock, so threads racing here build it only once.
                    var method = FirestoreGrpc.executePipelineMethod
                    if (method == null) {
                        synchronized(FirestoreGrpc::class.java) {
                            method = FirestoreGrpc.executePipelineMethod
                            if (method == null) {
                                val methodBuilder = com.google.android.gms.common.api.internal.u_2.c()
                                // The descriptor targets
                                // google.firestore.v1.Firestore/ExecutePipeline as a
                                // server-streaming method, with proto marshallers built from the
                                // default request and response instances.
                                methodBuilder.d = MethodType.SERVER_STREAMING
                                methodBuilder.e = com.google.android.gms.common.api.internal.u_2.a(
                                    "google.firestore.v1.Firestore",
                                    "ExecutePipeline"
                                )
                                methodBuilder.a = true
                                val requestPrototype = ExecutePipelineRequest.defaultInstance()
                                methodBuilder.b = ProtoMarshaller(requestPrototype)
                                val responsePrototype = ExecutePipelineResponse.defaultInstance()
                                methodBuilder.c = ProtoMarshaller(responsePrototype)
                                method = methodBuilder.d()
                                FirestoreGrpc.executePipelineMethod = method
                            }
                        }
                    }
                    // The call waits for the channel task. The continuation runs on the call
                    // provider's queue executor with the cached method. The completion listener
                    // runs on the channel's queue executor and hands the channel, the observer
                    // feeding pipelineTask, and the request to s_2.
                    val observer = PipelineObserver(datastore, pipelineTask)
                    val callProvider = channel.callProvider
                    (callProvider.channelTask as Task<*>).continueWithTask<Any?>(
                        (callProvider.asyncQueue as AsyncQueue).executor,
                        ContinuationTask(17, callProvider, method)
                    ).addOnCompleteListener(
                        channel.asyncQueue.executor,
                        com.google.firebase.storage.s_2(channel, observer, request, 3)
                    )
                } else {
                    // With the network disabled no call is attempted, and the error is set
                    // directly on pipelineTask.b.
                    val error = com.google.firebase.firestore.i0(
                        "Failed to get result from server.",
                        com.google.firebase.firestore.h0_2.UNAVAILABLE
                    )
                    pipelineTask.b.setException(error)
                }
            }
            3 -> {
                // Kind 3 writes the mutations locally and files the completion source under the
                // new batch id for the current user. It then emits local changes and finally lets
                // the remote store fill its write pipeline.
                val client = payload1 as Client
                val mutations = payload2 as List<*>
                val completion = payload3 as TaskCompletionSource<*>
                val syncEngine = client.syncEngine
                syncEngine.assertCallback("writeMutations")
                val localStore = syncEngine.store as Engine
                // All mutations in this batch share this single local write time, taken when the
                // task runs.
                val localWriteTime = Timestamp(Date())
                // The keys of all mutations go into a set, so several mutations to one document
                // contribute a single key.
                val keys = HashSet<Any?>()
                for (mutation in mutations as List<Mutation>) {
                    keys.add(mutation.key)
                }
                val writeResult = (localStore.store as Persistence)
                    .query("Locally write mutations", WriteAction(localStore, keys, mutations, localWriteTime, 1))
                    as com.google.firebase.firestore.local.g_2
                // The batch id exists only after the local write, so the completion can be
                // registered only after that write.
                val batchId = writeResult.a
                val userCallbacks = syncEngine.userCallbacks as HashMap<Any?, Any?>
                // Callbacks are grouped per user, and the map for the current user is created on
                // first use.
                var callbacks = userCallbacks[syncEngine.currentUser as User] as MutableMap<Any?, Any?>?
                if (callbacks == null) {
                    callbacks = HashMap()
                    userCallbacks[syncEngine.currentUser as User] = callbacks
                }
                callbacks[batchId] = completion
                // Changes are emitted before fillWritePipeline, so local listeners see the write
                // before the remote step runs.
                syncEngine.emitChanges(writeResult.b, null)
                (syncEngine.remote as RemoteStore).fillWritePipeline()
            }
            4 -> {
                // Kind 4 looks up a named query in local persistence. It completes with a Query
                // rebuilt from the bundled target and limit type, or with null when the name is
                // unknown.
                val client = payload1 as Client
                val queryName = payload2 as String
                val completion = payload3 as TaskCompletionSource<Any?>
                val localStore = client.localStore
                val namedQuery = (localStore.store as Persistence)
                    .query("Get named query", ContinuationTask(11, localStore, queryName)) as NamedQuery?
                if (namedQuery != null) {
                    val bundledQuery = namedQuery.bundledQuery
                    val target = bundledQuery.target
                    completion.setResult(
                        Query(
                            target.path, target.collectionGroup, target.filters, target.orderBy,
                            target.limit, bundledQuery.limitType, target.startAt, target.endAt
                        )
                    )
                } else {
                    completion.setResult(null)
                }
            }
            5 -> {
                // Kind 5 loads a bundle from the reader into the local store. It reports progress
                // and a final state to loadTask, and it closes the input stream on every path.
                val client = payload1 as Client
                val reader = payload2 as BundleReader
                val input = reader.input
                val loadTask = payload3 as com.google.firebase.firestore.s0_2
                val syncEngine = client.syncEngine
                val localStore = syncEngine.store as Engine
                val persistence = localStore.store as Persistence
                try {
                    try {
                        var metadata = reader.metadata
                        // The first element of a bundle must be its metadata. After that element
                        // is read, the byte counter is reset to 0, so progress counts only the
                        // bytes that follow the metadata.
                        if (metadata == null) {
                            val first = reader.readElement()
                            if (first !is BundleMetadata) {
                                reader.fail("Expected first element in bundle to be a metadata object")
                                throw NullPointerException()
                            }
                            metadata = first
                            reader.metadata = metadata
                            reader.bytesRead = 0L
                        }
                        // When the "Has newer bundle" query returns true, the whole loading block
                        // is skipped, and loadTask still receives the SUCCESS state below.
                        if (!(persistence.query("Has newer bundle", ContinuationTask(10, localStore, metadata)) as Boolean)) {
                            // The initial RUNNING state reports zero documents and zero bytes
                            // loaded, out of the totals in the metadata.
                            loadTask.c(
                                com.google.firebase.firestore.u0_2(
                                    0, metadata.totalDocuments, 0L, metadata.totalBytes, null,
                                    com.google.firebase.firestore.t0_2.RUNNING
                                )
                            )
                            val loader = BundleLoader(localStore, metadata)
                            var previousBytesRead = 0L
                            // The loop reads elements until readElement returns null, passing each
                            // element with the bytes consumed since the previous one. If bytesRead
                            // goes 0, 120, 300, the loader receives 120 and then 180. Progress is
                            // reported only when addElement returns a value.
                            while (true) {
                                if (reader.metadata == null) {
                                    val first = reader.readElement()
                                    if (first !is BundleMetadata) {
                                        reader.fail("Expected first element in bundle to be a metadata object")
                                        throw NullPointerException()
                                    }
                                    reader.metadata = first
                                    reader.bytesRead = 0L
                                }
                                val element = reader.readElement() ?: break
                                val bytesRead = reader.bytesRead
                                val progress = loader.addElement(element, bytesRead - previousBytesRead)
                                if (progress != null) {
                                    loadTask.c(progress)
                                }
                                previousBytesRead = bytesRead
                            }
                            // After the last element, the loader's changes are applied and
                            // emitted, and only then is the bundle metadata saved.
                            syncEngine.emitChanges(loader.applyChanges(), null)
                            persistence.run("Save bundle", DispatchRunnable(24, localStore, metadata))
                        }
                        // Success reports loaded counts equal to the totals, whether or not
                        // elements were actually loaded in this run.
                        loadTask.b(
                            com.google.firebase.firestore.u0_2(
                                metadata.totalDocuments, metadata.totalDocuments,
                                metadata.totalBytes, metadata.totalBytes,
                                null, com.google.firebase.firestore.t0_2.SUCCESS
                            )
                        )
                    } catch (e: Exception) {
                        // Any failure while reading or loading is logged and reported as
                        // INVALID_ARGUMENT, wrapping the cause.
                        Logger.warn("Firestore", "Loading bundle failed : %s", e)
                        loadTask.a(
                            com.google.firebase.firestore.i0(
                                "Bundle failed to load",
                                com.google.firebase.firestore.h0_2.INVALID_ARGUMENT, e
                            )
                        )
                    }
                } finally {
                    // An IOException from close is only logged and does not change the state
                    // already reported.
                    try {
                        input.close()
                    } catch (e: IOException) {
                        Logger.warn("SyncEngine", "Exception while closing bundle", e)
                    }
                }
            }
            6 -> {
                // Kind 6 allocates a listen target. It takes the next id, advances the generator,
                // and records target data built with the current last snapshot version.
                val localStore = payload1 as Engine
                val allocation = payload2 as com.google.firebase.firestore.local.r_2
                val target = payload3 as Target
                val idGenerator = localStore.targetIds as TargetIdGenerator
                val targetId = idGenerator.nextId
                // Ids step by two: a nextId of 4 gives this target 4 and leaves 6 for the next.
                // All ids from one generator therefore share the parity of its starting value.
                idGenerator.nextId = targetId + 2
                allocation.a = targetId
                val targetData = com.google.firebase.firestore.local.a1_2(
                    target, targetId,
                    (localStore.store as Persistence).targetCache().lastSnapshotVersion(),
                    com.google.firebase.firestore.local.z_2.LISTEN
                )
                // The id and the target data are both written into the allocation object passed
                // in, which is how the caller receives them, and the target data is then added to
                // the target cache.
                allocation.b = targetData
                (localStore.targetCache as com.google.firebase.firestore.local.z0_2).b(targetData)
            }
            7 -> {
                // Kind 7 starts the emoji font load. The provider's executor is replaced under its
                // lock before load begins, so the provider and the LoadListener use the same
                // executor.
                val loader = payload1 as FontLoader
                val callback = payload2 as LoaderCallback
                val executor = payload3 as ThreadPoolExecutor
                try {
                    val fontConfig = FontRequests.create(loader.context)
                    // A device without a font provider fails here. Like any other throwable from
                    // this setup, the failure reaches callback.onFailed, and the executor is shut
                    // down.
                    if (fontConfig == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val provider = fontConfig.c as FontProviderImpl
                    synchronized(provider.lock) {
                        provider.executor = executor
                    }
                    (fontConfig.c as FontProvider).load(LoadListener(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            8 -> {
                // Kind 8 passes id to the analytics measurement object through measurement.c and
                // completes with null. Any exception fails the completion instead.
                val plugin = payload1 as AnalyticsPlugin
                val id = payload2 as String?
                val completion = payload3 as TaskCompletionSource<Any?>
                try {
                    val analytics: FirebaseAnalytics = plugin.analytics
                    val measurement: d7_2 = analytics.a
                    measurement.c(p6_2(measurement, id, 0))
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            9 -> {
                // Kind 9 calls exactly one of onError or onResult on the request's callback. A
                // non-null error wins even when results are present.
                val error = payload1 as Throwable?
                val request = payload2 as CameraRequest
                val results = payload3 as List<*>?
                if (error != null) {
                    request.callback.onError(error)
                } else {
                    request.callback.onResult(results)
                }
            }
            10 -> {
                // Kind 10 finds the first camera entry whose id equals cameraId and registers
                // observer on that entry's state data. If there is no match or the state data is
                // null, nothing changes, and an IllegalArgumentException ends the step without any
                // report.
                val cameras = payload1 as ArrayList<*>
                val observer = payload2 as androidx.lifecycle.e0_2
                val cameraId = payload3 as String
                try {
                    var found: Any? = null
                    val size = cameras.size
                    var index = 0
                    while (index < size) {
                        val candidate = cameras[index]
                        index++
                        if ((candidate as CameraInfoEntry).cameraId() == cameraId) {
                            found = candidate
                            break
                        }
                    }
                    val owner: StateOwner? = found as CameraInfoEntry?
                    if (owner != null) {
                        val stateData = owner.stateData()
                        if (stateData != null) {
                            stateData.j(observer)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // ignored
                }
            }
            // Kind 11 delegates entirely to SessionManager.b with the manager, the context and the
            // session.
            11 -> SessionManager.b(payload1 as SessionManager, payload2 as Context, payload3 as PerfSession)
            12 -> {
                // Kind 12 fetches a token result for the app's current user and replies with it as
                // a map. Without a user the reply is the no-user error. A null forceRefresh throws
                // inside the try and is reported through AuthErrors.from.
                val app = payload1 as io.flutter.plugins.firebase.auth.o_2
                val result = payload2 as VoidResult
                val forceRefresh = payload3 as Boolean?
                val user = io.flutter.plugins.firebase.auth.j_2.a(app)
                if (user == null) {
                    result.error(AuthErrors.noUser())
                } else {
                    try {
                        val refresh: Boolean = forceRefresh!!
                        result.success(
                            AuthParsers.tokenResultToMap(
                                Tasks.await(
                                    FirebaseAuth.getInstance(AppInstance.getByName(user.appName)).p(user, refresh)
                                ) as TokenResult
                            )
                        )
                    } catch (e: Exception) {
                        result.error(AuthErrors.from(e))
                    }
                }
            }
            13 -> {
                // Kind 13 blocks on the task Firestore returns for bundleName and then completes
                // the result. Failures go to Errors.reportError.
                val app = payload1 as q_2
                val bundleName = payload2 as String
                val result = payload3 as VoidResult
                try {
                    Tasks.await(io.flutter.plugins.firebase.firestore.g_2.a(app).i(bundleName))
                    result.complete()
                } catch (e: Exception) {
                    Errors.reportError(result, e)
                }
            }
            14 -> {
                // Kind 14 reads one document from the requested source, blocking until it arrives.
                // It replies with the document converted to a map using the requested
                // server-timestamp behavior, and failures go to Errors.reportResultError.
                val request = payload1 as n_2
                val app = payload2 as q_2
                val result = payload3 as Reply
                try {
                    val source: u1_2 = Parsers.toSource(request.d)
                    result.success(
                        Parsers.toDocumentMap(
                            Tasks.await(
                                io.flutter.plugins.firebase.firestore.g_2.a(app).d(request.a).c(source)
                            ) as com.google.firebase.firestore.r_2,
                            Parsers.toServerTimestampBehavior(request.e)
                        )
                    )
                } catch (e: Exception) {
                    Errors.reportResultError(result, e)
                }
            }
            15 -> {
                // Kind 15 updates one document. Keys are converted as in writeBatch, but a key
                // that is neither String nor u_2 rejects the whole update with
                // IllegalArgumentException before anything is sent.
                val app = payload1 as q_2
                val request = payload2 as n_2
                val result = payload3 as VoidResult
                try {
                    val document = io.flutter.plugins.firebase.firestore.g_2.a(app).d(request.a)
                    val data = request.b
                    Objects.requireNonNull(data)
                    val map = data as Map<Any?, Any?>
                    val fields = HashMap<com.google.firebase.firestore.u_2, Any?>()
                    for (key in map.keys) {
                        if (key is String) {
                            fields[com.google.firebase.firestore.u_2.b(key)] = map[key]
                            continue
                        }
                        if (key !is com.google.firebase.firestore.u_2) {
                            throw IllegalArgumentException("Invalid key type in update data. Supported types are String and FieldPath.")
                        }
                        fields[key] = map[key]
                    }
                    // The map is split into a first field and value plus an alternating rest array
                    // for the vararg call. An empty map throws NoSuchElementException, which is
                    // reported like any other failure.
                    val firstField = fields.keys.iterator().next()
                    val firstValue = fields[firstField]
                    val rest = ArrayList<Any?>()
                    for (field in fields.keys) {
                        if (field == firstField) {
                            continue
                        }
                        rest.add(field)
                        rest.add(fields[field])
                    }
                    Tasks.await(document.f(firstField, firstValue, *rest.toArray()))
                    result.complete()
                } catch (e: Exception) {
                    Errors.reportError(result, e)
                }
            }
            16 -> {
                // Kind 16 blocks on the task from document.b() for the requested path, then
                // completes the result or reports the error.
                val app = payload1 as q_2
                val request = payload2 as n_2
                val result = payload3 as VoidResult
                try {
                    Tasks.await(io.flutter.plugins.firebase.firestore.g_2.a(app).d(request.a).b())
                    result.complete()
                } catch (e: Exception) {
                    Errors.reportError(result, e)
                }
            }
            17 -> configureIndexManager()
            18 -> writeBatch()
            19 -> {
                // Kind 19 sets one document with the same option precedence as writeBatch: merge
                // true first, then mergeFields, then the plain option.
                val app = payload1 as q_2
                val request = payload2 as n_2
                val result = payload3 as Reply
                try {
                    val document = io.flutter.plugins.firebase.firestore.g_2.a(app).d(request.a)
                    val data = request.b
                    Objects.requireNonNull(data)
                    val map = data as Map<String, Any?>
                    val merge = request.c.a
                    val task: Task<*>
                    if (merge != null && merge) {
                        task = document.e(map, s1_2.d)
                    } else {
                        val mergeFields = request.c.b
                        task = if (mergeFields != null) {
                            document.e(map, s1_2.a(Parsers.toFieldPaths(mergeFields)))
                        } else {
                            document.e(map, s1_2.c)
                        }
                    }
                    Tasks.await(task)
                    result.complete()
                } catch (e: Exception) {
                    Errors.reportError(result, e)
                }
            }
            20 -> {
                // Kinds 20 to 22 each wrap one metric in a new PerfMetric builder and log it with
                // the application process state. Only the setter differs between them.
                val dispatcher = payload1 as Dispatcher
                val metric = payload2 as TraceMetric
                val state = payload3 as ApplicationProcessState
                val builder = PerfMetric.newBuilder()
                // copyOnWrite gives the builder its own mutable instance before the static setter
                // writes into builder.instance directly.
                builder.copyOnWrite()
                PerfMetric.setTrace(builder.instance as PerfMetric, metric)
                dispatcher.log(builder, state)
            }
            21 -> {
                val dispatcher = payload1 as Dispatcher
                val metric = payload2 as NetworkRequestMetric
                val state = payload3 as ApplicationProcessState
                val builder = PerfMetric.newBuilder()
                builder.copyOnWrite()
                PerfMetric.setNetworkRequest(builder.instance as PerfMetric, metric)
                dispatcher.log(builder, state)
            }
            22 -> {
                val dispatcher = payload1 as Dispatcher
                val metric = payload2 as GaugeMetric
                val state = payload3 as ApplicationProcessState
                val builder = PerfMetric.newBuilder()
                builder.copyOnWrite()
                PerfMetric.setGauge(builder.instance as PerfMetric, metric)
                dispatcher.log(builder, state)
            }
            23 -> {
                // Kind 23 includes the collection state only for the app named [DEFAULT], and any
                // other app gets an empty map. A deleted app throws from checkNotDeleted, which
                // fails the completion.
                val plugin = payload1 as CrashlyticsPlugin
                val completion = payload2 as TaskCompletionSource<Any?>
                val app = payload3 as AppInstance
                try {
                    val map: AbstractMap<String, Any?> = IndexedMap(0)
                    app.checkNotDeleted()
                    if (app.name == "[DEFAULT]") {
                        map.put("isCrashlyticsCollectionEnabled", CrashlyticsPlugin.collectionEnabled(plugin, AppInstance.getDefault()))
                    }
                    completion.setResult(map)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            24 -> setCrashlyticsCollectionEnabled()
            25 -> {
                // Kind 25 runs the supplier on the current thread and forwards its task's outcome
                // to completion on executor through TaskForwarder.
                val supplier = payload1 as Callable<*>
                val executor = payload2 as Executor
                val completion = payload3 as TaskCompletionSource<Any?>
                try {
                    (supplier.call() as Task<*>).continueWith(executor, TaskForwarder(completion))
                } catch (e: Exception) {
                    // A supplier that throws an Exception, or one that returns a non-Task and so
                    // triggers ClassCastException, fails the completion directly. Other
                    // throwables, such as java.lang.Error, are wrapped in IllegalStateException.
                    completion.setException(e)
                } catch (e: Throwable) {
                    completion.setException(IllegalStateException("Unhandled throwable in callTask.", e))
                }
            }
            26 -> sendError()
            27 -> callFunction()
            28 -> dispatchLoad()
            else -> {
                // Fallback for any other kind: it logs a personalization assignment to analytics
                // for key, once for each distinct choice id.
                val personalization = payload1 as Personalization
                val key = payload2 as String
                val configs = payload3 as ConfigContainer
                val logger = personalization.logger
                // Without an analytics connector nothing is logged. The checks below for empty
                // metadata, empty configs, a missing key entry and an empty choiceId likewise
                // return without logging.
                val connector = (logger.b as Deferred).get() as AnalyticsConnector?
                if (connector != null) {
                    val metadata = configs.personalizationMetadata
                    if (metadata.length() >= 1) {
                        val values = configs.configs
                        if (values.length() >= 1) {
                            val armMetadata = metadata.optJSONObject(key)
                            if (armMetadata != null) {
                                val choiceId = armMetadata.optString("choiceId")
                                if (!choiceId.isEmpty()) {
                                    val loggedChoices = logger.c as MutableMap<Any?, Any?>
                                    // Each choice is logged only once per key
                                    synchronized(loggedChoices) {
                                        // The check and the store happen under one lock, so two
                                        // tasks with the same key and choice log only once. For
                                        // example, choice c1 for key k logs and is stored, a
                                        // second c1 returns here, and a later c2 logs again and
                                        // replaces c1.
                                        if (choiceId == (logger.c as Map<*, *>)[key]) {
                                            return
                                        }
                                        (logger.c as MutableMap<Any?, Any?>)[key] = choiceId
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", key)
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", armMetadata.optString("personalizationId"))
                                    // Missing fields fall back to JSONObject defaults: empty
                                    // strings, and -1 for armIndex.
                                    bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1))
                                    bundle.putString("group", armMetadata.optString("group"))
                                    val connectorImpl = connector as AnalyticsConnectorImpl
                                    // Two events are sent under origin fp: one with the assignment
                                    // details, and a second carrying only the choice id as _fpid.
                                    connectorImpl.logEvent("fp", "personalization_assignment", bundle)
                                    val choiceBundle = Bundle()
                                    choiceBundle.putString("_fpid", choiceId)
                                    connectorImpl.logEvent("fp", "_fpc", choiceBundle)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
