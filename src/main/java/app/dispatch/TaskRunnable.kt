/*
 * Packs a deferred call into one Runnable: the constructor stores a receiver and up to three
 * arguments as untyped fields, and run() picks a branch by caseId, casts the fields to the types
 * that branch expects, and does the work. The branches schedule a transport event, send a
 * Firestore aggregation request over gRPC, initialize an app, run Firestore aggregate, pipeline
 * and named queries, write session metadata, record a Flutter error with Crashlytics, and relay
 * media, channel and camera callbacks. Many branches report their outcome through a
 * TaskCompletionSource or a result callback passed in as an argument, so the poster learns of
 * success or failure only through that object. All fields are read-only, so every run of one
 * instance sees the same inputs.
 */
package app.dispatch

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.Looper

import app.tasks.ContinuationTask

import app.tasks2.AggregateHolder

import analyticsplugin.AnalyticsHelper

import assertions.Assertions

import backendimpl.TelemetryTransportFactory

import backends.TransportFactory

import camera.CaptureCallbackWrapper

import channels.ChannelReply

import crashlyticsapi.CrashlyticsSingleton

import crashlyticscore.CrashlyticsCore
import crashlyticscore.LogTask
import crashlyticscore.RecordExceptionTask
import crashlyticscore.SetCustomKeyTask

import crashlyticsplugin.CrashReport

import datastore.FirestoreClientApi
import datastore.GrpcChannel

import firebaseapp.AppConfig
import firebaseapp.AppInstance
import firebaseapp.TimePoint

import firebasecore.AppInitializer
import firebasecore.AppOptions
import firebasecore.FlutterResultCallback
import firebasecore.InitializeResult
import firebasecore.InitializeTask
import firebasecore.QueryResultCallback

import firestoreproto.AggregateFieldProto
import firestoreproto.AggregateServiceHolder
import firestoreproto.AggregationEntry
import firestoreproto.AverageAggregation
import firestoreproto.CountAggregation
import firestoreproto.QueryInfo
import firestoreproto.RunAggregationQueryRequest
import firestoreproto.RunAggregationQueryResponse
import firestoreproto.StructuredAggregationQuery
import firestoreproto.StructuredQuery
import firestoreproto.SumAggregation

import handlers.ListenerTask

import marshalling.ProtoMarshaller

import media.Request
import media.Response
import media.ResponseWriter

import mediaevents.EventDispatcher

import metadata.MetadataStore

import pluginutils.CrashlyticsRecorder
import pluginutils.ErrorHandler
import pluginutils.QueryConverter
import pluginutils.SnapshotConverter

import com.google.android.gms.common.internal.Preconditions

import querycore.ErrorListener
import querycore.QueryClient
import querycore.QueryTarget
import querycore.RemoteQueryHolder
import querycore.SuccessForwarder

import io.grpc.MethodDescriptor.MethodType

import serialization.ProtoSerializer

import state.StateHolder

import transport.EncodedEvent
import transport.TransportContext

import transportcallbacks.CompletionCallback

import workers.WorkerQueue

import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.m6
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.h1_2
import com.google.firebase.firestore.i0
import com.google.firebase.storage.s_2
import com.google.protobuf.f0_2

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.flutter.plugins.firebase.firestore.i_2
import io.flutter.plugins.firebase.firestore.j_2
import io.flutter.plugins.firebase.firestore.l_2
import io.flutter.plugins.firebase.firestore.q_2
import io.flutter.plugins.firebase.firestore.w_2
import io.flutter.plugins.firebase.firestore.x_2
import io.flutter.plugins.firebase.firestore.y_2

import java.util.Objects
import java.util.concurrent.atomic.AtomicMarkableReference

/** Runs one of several deferred calls; [caseId] selects the call and the other fields hold its arguments. */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val caseId: Int
) : Runnable {

    /**
     * Every argument arrives as Any? and some branches cast it to generic types such as
     * TaskCompletionSource<Void> or List<Map<String, Any?>>, which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Values 0 through 13 pick a branch; any other value, negatives included, runs the final
        // capture-failure branch.
        when (caseId) {
            // Looks up the transport backend named by the context, converts the event with it and
            // queues delivery on the scheduler's executor; the completion callback receives null
            // when scheduling succeeds or the error otherwise.
            0 -> {
                run {
                    // The scheduler supplies the backend registry, the executor and the shared
                    // static logger used below.
                    val scheduler = target as EventScheduler
                    // The context is dereferenced for its backend name before the try block, so a
                    // null context throws out of run() and never reaches the completion callback.
                    val transportContext = arg1 as TransportContext?
                    val backendName: String = transportContext!!.backendName
                    // The callback is completed exactly once on each of the three paths below:
                    // unregistered backend, success, or exception.
                    val completionCallback = arg2 as CompletionCallback?
                    val transportEvent = arg3 as EncodedEvent?
                    val log = EventScheduler.log
                    // The try covers lookup, conversion and queueing, so a failure in any of them
                    // is logged and handed to the callback.
                    try {
                        // A null result means no factory is registered under this backend name.
                        val telemetryTransportFactory: TransportFactory? =
                            scheduler.registry.find(backendName)
                        if (telemetryTransportFactory == null) {
                            // For a backend named "x" the message reads "Transport backend 'x' is
                            // not registered"; nothing is queued in this case.
                            val errorMessage =
                                String.format("Transport backend '%s' is not registered", backendName)
                            log.warning(errorMessage)
                            completionCallback!!.complete(IllegalArgumentException(errorMessage))
                        } else {
                            // The factory is cast to TelemetryTransportFactory before building, so
                            // a registered factory of another type throws ClassCastException,
                            // which the catch reports to the callback.
                            val builtEvent: EncodedEvent? =
                                (telemetryTransportFactory as TelemetryTransportFactory).build(transportEvent)
                            // Delivery runs later on the executor, so completing the callback with
                            // null right after this means only that the event was scheduled, not
                            // that it was delivered.
                            scheduler.executor.execute(
                                DeliveryTask(scheduler, transportContext, builtEvent, 0))
                            completionCallback!!.complete(null)
                        }
                    } catch (ex: Exception) {
                        // Any exception, including a rejection by the executor, is logged with its
                        // message and passed on unchanged.
                        log.warning("Error scheduling event " + ex.message)
                        completionCallback!!.complete(ex)
                    }
                    return
                }
            }
            // Builds a RunAggregationQuery request from the query and its aggregate fields, sends
            // it as a server-streaming gRPC call when the network is enabled, and forwards the
            // final value or error into taskSource through the listeners at the end.
            1 -> {
                run {
                    val client = target as QueryClient?
                    val query = arg1 as RemoteQueryHolder?
                    val aggregations: ArrayList<*>? = arg2 as h1_2?
                    val taskSource = arg3 as TaskCompletionSource<*>?
                    val remote = client!!.engine.remote as AggregateHolder
                    // Assigned on both branches below, so the success and failure listeners are
                    // always attached to exactly one task.
                    val task: Task<*>
                    // With the network disabled no request is built and the task fails at once
                    // with an UNAVAILABLE error.
                    if (remote.networkEnabled) {
                        val datastore = remote.datastore as FirestoreClientApi
                        val serializer: ProtoSerializer = datastore.serializer
                        // Locking on the query makes concurrent runs share one target, computed
                        // from the query's orderBy on first use and cached in the query for later
                        // calls.
                        val queryTarget: QueryTarget? = synchronized(query!!) {
                            if (query.cachedTarget == null) {
                                query.cachedTarget = query.toTarget(query.orderBy)
                            }
                            query.cachedTarget
                        }
                        // The encoded target supplies both the structured query wrapped below and
                        // the parent resource path set on the request.
                        val queryInfo: QueryInfo = serializer.encodeTarget(queryTarget)
                        // Maps each generated alias back to its aggregate field key; the map is
                        // handed to the continuation that handles the response.
                        val aliases = HashMap<String, String>()
                        val queryBuilder: f0_2 = StructuredAggregationQuery.newBuilder()
                        // The aggregation query wraps the already-encoded structured query, so its
                        // filters and ordering are the target's.
                        val structuredQuery: StructuredQuery = queryInfo.getStructuredQuery()
                        queryBuilder.l()
                        StructuredAggregationQuery.setStructuredQuery(
                            queryBuilder.b as StructuredAggregationQuery, structuredQuery)
                        // Entries keep the input order of the aggregate fields, minus duplicates.
                        val entries = ArrayList<AggregationEntry>()
                        // Fields whose key was already seen are dropped, so each key yields one
                        // entry and one alias.
                        val seenKeys = HashSet<String>()
                        val size = aggregations!!.size
                        // The alias counter starts at 1 and advances only for kept fields, so
                        // aliases stay dense: inputs [count, sum(a), count] give aggregate_1 and
                        // aggregate_2, and the second count is skipped because its key repeats.
                        var aliasIndex = 1
                        var position = 0
                        while (position < size) {
                            val item = aggregations[position]
                            // The position advances before the duplicate check, so the continue
                            // below cannot loop on the same item.
                            position++
                            val aggregateField = item as com.google.firebase.firestore.d_2
                            val key = aggregateField.c
                            if (seenKeys.contains(key)) {
                                continue
                            }
                            seenKeys.add(key)
                            // Alias strings look like "aggregate_1"; the same string is stored in
                            // the alias map and set on the entry, which is how response values are
                            // matched back to keys.
                            val alias = "aggregate_$aliasIndex"
                            aliases.put(alias, key)
                            val entryBuilder: f0_2 = AggregationEntry.newBuilder()
                            val fieldBuilder: f0_2 = AggregateFieldProto.newBuilder()
                            aliasIndex++
                            val fieldPath = aggregateField.a()
                            fieldBuilder.l()
                            AggregateFieldProto.setFieldPath(fieldBuilder.b as AggregateFieldProto, fieldPath)
                            val fieldReference = fieldBuilder.i() as AggregateFieldProto
                            // The concrete class of the aggregate field picks the kind: one class
                            // yields a count, a second a sum over the field, a third an average
                            // over the field.
                            if (aggregateField is com.google.firebase.firestore.b_2) {
                                val count = CountAggregation.getDefaultInstance()
                                entryBuilder.l()
                                AggregationEntry.setCount(entryBuilder.b as AggregationEntry, count)
                            } else if (aggregateField is com.google.firebase.firestore.c_2) {
                                val sumBuilder: f0_2 = SumAggregation.newBuilder()
                                sumBuilder.l()
                                SumAggregation.setField(sumBuilder.b as SumAggregation, fieldReference)
                                val sum = sumBuilder.i() as SumAggregation
                                entryBuilder.l()
                                AggregationEntry.setSum(entryBuilder.b as AggregationEntry, sum)
                            } else {
                                if (aggregateField !is com.google.firebase.firestore.a_2) {
                                    Assertions.fail("Unsupported aggregation")
                                    return
                                }
                                val averageBuilder: f0_2 = AverageAggregation.newBuilder()
                                averageBuilder.l()
                                AverageAggregation.setField(averageBuilder.b as AverageAggregation, fieldReference)
                                val average = averageBuilder.i() as AverageAggregation
                                entryBuilder.l()
                                AggregationEntry.setAvg(entryBuilder.b as AggregationEntry, average)
                            }
                            // The alias is set after the kind, so each entry carries exactly one
                            // aggregation plus its alias.
                            entryBuilder.l()
                            AggregationEntry.setAlias(entryBuilder.b as AggregationEntry, alias)
                            entries.add(entryBuilder.i() as AggregationEntry)
                        }
                        // All entries are added in one call, keeping their order.
                        queryBuilder.l()
                        StructuredAggregationQuery.addAllAggregations(
                            queryBuilder.b as StructuredAggregationQuery, entries)
                        val aggregationQuery = queryBuilder.i() as StructuredAggregationQuery
                        val requestBuilder: f0_2 = RunAggregationQueryRequest.newBuilder()
                        // The parent path comes from the encoded target, so the request is scoped
                        // to the same collection path as the query.
                        val parent = queryInfo.getParent()
                        requestBuilder.l()
                        RunAggregationQueryRequest.setParent(requestBuilder.b as RunAggregationQueryRequest, parent)
                        requestBuilder.l()
                        RunAggregationQueryRequest.setStructuredAggregationQuery(
                            requestBuilder.b as RunAggregationQueryRequest, aggregationQuery)
                        val channel: GrpcChannel = datastore.channel
                        // The method descriptor lives in a static field and is built at most once;
                        // later runs read it without taking the lock.
                        var method: com.google.android.gms.common.api.internal.u_2? =
                            AggregateServiceHolder.runAggregationQueryMethod
                        if (method == null) {
                            // The field is read again inside the class lock so two threads that
                            // both saw null do not each build and store a descriptor.
                            synchronized(AggregateServiceHolder::class.java) {
                                method = AggregateServiceHolder.runAggregationQueryMethod
                                if (method == null) {
                                    val builder: com.google.android.gms.common.api.internal.k =
                                        com.google.android.gms.common.api.internal.u_2.c()
                                    // The call is declared server-streaming, named by the service
                                    // "google.firestore.v1.Firestore" and method
                                    // "RunAggregationQuery".
                                    builder.d = MethodType.SERVER_STREAMING
                                    builder.e = com.google.android.gms.common.api.internal.u_2.a(
                                        "google.firestore.v1.Firestore", "RunAggregationQuery")
                                    builder.a = true
                                    val requestPrototype = RunAggregationQueryRequest.getDefaultInstance()
                                    // Marshallers built from the default request and response
                                    // instances serialize the request and parse each streamed
                                    // response.
                                    builder.b = ProtoMarshaller(requestPrototype)
                                    val responsePrototype = RunAggregationQueryResponse.getDefaultInstance()
                                    builder.c = ProtoMarshaller(responsePrototype)
                                    method = builder.d()
                                    // Publishing the descriptor here lets later runs skip the lock
                                    // entirely.
                                    AggregateServiceHolder.runAggregationQueryMethod = method
                                }
                            }
                        }
                        val request = requestBuilder.i() as RunAggregationQueryRequest
                        // This source receives the call's outcome and is the only link between the
                        // gRPC listener and the task returned below.
                        val source = TaskCompletionSource<Any?>()
                        // The call starts only after the provider's first task completes; that
                        // continuation runs on the provider's worker executor, and the completion
                        // listener, given the channel, source and request, runs on the channel's
                        // worker executor.
                        val callProvider: StateHolder = channel.callProvider
                        (callProvider.first as Task<Any?>)
                            .continueWithTask<Any?>(
                                (callProvider.second as WorkerQueue).executor,
                                ContinuationTask(17, callProvider, method))
                            .addOnCompleteListener(channel.workerQueue.executor, s_2(channel, source, request))
                        // The response is handled on the datastore's worker executor by a
                        // continuation given the datastore and the alias map built above.
                        task = source.task.continueWith<Any?>(
                            datastore.workerQueue.executor, ContinuationTask(16, datastore, aliases))
                    } else {
                        // An already-failed task, so the listeners below fire without any network
                        // work.
                        task = Tasks.forException<Any?>(
                            i0("Failed to get result from server.", h0_2.UNAVAILABLE))
                    }
                    // Success and failure both end in taskSource; without an executor argument the
                    // Tasks API runs these listeners on the main thread.
                    task.addOnSuccessListener(SuccessForwarder(0, taskSource))
                        .addOnFailureListener(ErrorListener(0, taskSource))
                    return
                }
            }
            2 -> {
                // Passes the target and the three arguments to the static AnyThreadResult.b; the
                // third argument goes through uncast.
                AnyThreadResult.b(
                    target as AnyThreadResult?, arg1 as String?, arg2 as String?, arg3
                )
                return
            }
            3 -> {
                // Same as the previous branch but through AnyThreadSink.b.
                AnyThreadSink.b(
                    target as AnyThreadSink?, arg1 as String?, arg2 as String?, arg3
                )
                return
            }
            4 -> {
                run {
                    // Hands the event name and the second string to the analytics client, then
                    // completes the source with null; any exception, including a null helper,
                    // becomes the task's exception instead.
                    val analyticsHelper = target as AnalyticsHelper?
                    val eventName = arg1 as String?
                    val eventParams = arg2 as String?
                    val taskCompletionSource = arg3 as TaskCompletionSource<Void>?
                    try {
                        val analytics: FirebaseAnalytics = analyticsHelper!!.analytics
                        val client: d7_2 = analytics.a
                        client.c(m6(client, null, eventName, eventParams, false))
                        // Set as soon as the call is handed to the client, not after the client
                        // finishes with it.
                        taskCompletionSource!!.setResult(null)
                    } catch (e: Exception) {
                        taskCompletionSource!!.setException(e)
                    }
                    return
                }
            }
            5 -> {
                run {
                    // Builds an app configuration from the options, makes sure this thread has a
                    // Looper, records the auth domain, initializes the app and then blocks until
                    // the follow-up task on the plugin thread pool finishes.
                    val appInitializer = target as AppInitializer
                    val options = arg1 as AppOptions?
                    val appName = arg2 as String?
                    val taskCompletionSource = arg3 as TaskCompletionSource<InitializeResult>?
                    try {
                        val apiKey = options!!.apiKey
                        // checkNotEmpty throws IllegalArgumentException for a null or empty value;
                        // it is caught below and delivered through the source, so missing keys
                        // fail the task rather than the thread.
                        Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.")
                        val appId = options.appId
                        Preconditions.checkNotEmpty(appId, "ApplicationId must be set.")
                        val databaseUrl = options.databaseUrl
                        val messagingSenderId = options.messagingSenderId
                        val projectId = options.projectId
                        val storageBucket = options.storageBucket
                        val trackingId = options.trackingId
                        val appGroupId = options.appGroupId
                        // The constructor order differs from the order the values were read in
                        // (appId before apiKey, projectId last); a change must keep the positions,
                        // since every argument is a string and a swap still compiles.
                        val config = AppConfig(
                            appId, apiKey, databaseUrl, trackingId,
                            messagingSenderId, storageBucket, appGroupId, projectId
                        )
                        try {
                            // Runs before the app is initialized so initialization happens on a
                            // thread that has a Looper.
                            Looper.prepare()
                        } catch (ignored: Exception) {
                            // the looper may already be prepared on this thread
                        }
                        val authDomain = options.authDomain
                        // The auth domain is stored in a static map keyed by app name, and only
                        // when the options set one.
                        if (authDomain != null) {
                            AppInitializer.authDomains.put(appName, authDomain)
                        }
                        val app = AppInstance.initialize(appInitializer.context, config, appName)
                        val source = TaskCompletionSource<InitializeResult>()
                        // The initialization follow-up runs on the shared cached thread pool with
                        // its own source, while this thread waits on that source's task.
                        FlutterFirebasePlugin.cachedThreadPool.execute(InitializeTask(appInitializer, app, source))
                        // Tasks.await blocks this thread and throws IllegalStateException on the
                        // main thread, so this branch must be posted to a background thread; a
                        // failed follow-up arrives as ExecutionException and is caught below.
                        taskCompletionSource!!.setResult(Tasks.await(source.task))
                    } catch (e: Exception) {
                        taskCompletionSource!!.setException(e)
                    }
                    return
                }
            }
            6 -> {
                run {
                    // Runs an aggregate query, converts each requested aggregation into a result
                    // entry and returns them all in one success call; every failure, including a
                    // null argument, goes through ErrorHandler.reply.
                    val aggregateQuery = target as com.google.firebase.firestore.e?
                    val source = arg1 as io.flutter.plugins.firebase.firestore.k?
                    val requests = arg2 as List<*>?
                    val result = arg3 as QueryResultCallback?
                    try {
                        // Only the SERVER source is handled; any other value throws
                        // IllegalArgumentException, which is caught and replied as an error.
                        when (source!!) {
                            io.flutter.plugins.firebase.firestore.k.SERVER -> {
                                // Blocks until the server answers, so this branch also needs a
                                // background thread.
                                val snapshot = Tasks.await(
                                    aggregateQuery!!.a(com.google.firebase.firestore.g_2.SERVER)
                                ) as com.google.firebase.firestore.f_2
                                val items = ArrayList<j_2>()
                                // One entry per request in request order; repeated requests give
                                // repeated entries, and request types other than COUNT, SUM and
                                // AVERAGE are skipped.
                                for (request in requests!!) {
                                    val item = request as i_2
                                    when (item.a!!) {
                                        // A count has no field name, and its value is widened to
                                        // Double: a count of 42 becomes 42.0.
                                        l_2.COUNT -> {
                                            val type = l_2.COUNT
                                            val value: Double = snapshot.a().toDouble()
                                            val entry = j_2()
                                            entry.a(type)
                                            entry.b = null
                                            entry.c = value
                                            items.add(entry)
                                        }
                                        l_2.SUM -> {
                                            val type = l_2.SUM
                                            val field = item.b
                                            // The value is looked up with a newly built aggregate
                                            // field for the requested path with the name "sum".
                                            val sum = snapshot.b(
                                                com.google.firebase.firestore.c_2(
                                                    com.google.firebase.firestore.u_2.a(field), "sum"
                                                )
                                            )
                                            // A missing sum throws NullPointerException, which
                                            // reaches the error reply instead of producing an
                                            // entry.
                                            Objects.requireNonNull(sum)
                                            val value: Double = (sum as Number).toDouble()
                                            val fieldName = item.b
                                            val entry = j_2()
                                            entry.a(type)
                                            entry.b = fieldName
                                            entry.c = value
                                            items.add(entry)
                                        }
                                        l_2.AVERAGE -> {
                                            val type = l_2.AVERAGE
                                            val field = item.b
                                            // The average is looked up the same way with the name
                                            // "average".
                                            val average = snapshot.c(
                                                com.google.firebase.firestore.a_2(
                                                    com.google.firebase.firestore.u_2.a(field), "average"
                                                )
                                            ) as Number?
                                            val value: Double? = if (average != null) average.toDouble() else null
                                            val fieldName = item.b
                                            val entry = j_2()
                                            entry.a(type)
                                            entry.b = fieldName
                                            entry.c = value
                                            items.add(entry)
                                        }
                                        else -> {}
                                    }
                                }
                                // Sent only after every request has been converted, so a single
                                // failing request replaces the whole result with an error.
                                result!!.success(items)
                            }
                            else -> throw IllegalArgumentException("Unknown AggregateSource value: $source")
                        }
                    } catch (e: Exception) {
                        ErrorHandler.reply(result, e)
                    }
                    return
                }
            }
            7 -> {
                run {
                    // Runs a pipeline built from the stages and options, converts each result
                    // document into a message with path, create time, update time and data, and
                    // returns them with the pipeline's execution time.
                    val firestoreHostApi = target as q_2?
                    val stages = arg1 as List<*>?
                    val options = arg2 as Map<*, *>?
                    val result = arg3 as FlutterResultCallback?
                    var executionTime: Long? = null
                    try {
                        // The pipeline is executed by QueryConverter.execute against the Firestore
                        // instance obtained for this host API.
                        val pipelineSnapshot: com.google.firebase.firestore.c1_2 = QueryConverter.execute(
                            io.flutter.plugins.firebase.firestore.g_2.a(firestoreHostApi), stages, options
                        )
                        val documents = ArrayList<x_2>()
                        for (document in pipelineSnapshot.b) {
                            // A document without a reference gets a null path; missing create or
                            // update times likewise become null.
                            val reference: com.google.firebase.firestore.p_2? = document.e
                            val path = if (reference != null) reference.d() else null
                            val createTime: TimePoint? = document.c
                            // Times are sent as milliseconds since the epoch, as given by
                            // Date.getTime().
                            val createdAt: Long? = if (createTime != null) createTime.toDate().time else null
                            val updateTime: TimePoint? = document.d
                            val updatedAt: Long? = if (updateTime != null) updateTime.toDate().time else null
                            val data = document.a.u(document.b)
                            val message = x_2()
                            message.a = path
                            message.b = createdAt
                            message.c = updatedAt
                            message.d = data
                            documents.add(message)
                        }
                        // The execution time is required: when the snapshot has none, an
                        // IllegalStateException is thrown after all documents were converted and
                        // reaches the caller as an error.
                        val timestamp: TimePoint? = pipelineSnapshot.a
                        if (timestamp != null) {
                            executionTime = timestamp.toDate().time
                        }
                        val resultMessage = y_2()
                        resultMessage.a = documents
                        if (executionTime == null) {
                            throw IllegalStateException("Nonnull field \"executionTime\" is null.")
                        }
                        resultMessage.b = executionTime
                        result!!.success(resultMessage)
                    } catch (e: Exception) {
                        ErrorHandler.reply(result, e)
                    }
                    return
                }
            }
            8 -> {
                run {
                    // Looks up a named query by bundle id, runs it and returns the converted
                    // snapshot; lookup and query both block on this thread.
                    val firestoreHostApi = target as q_2?
                    val bundleId = arg1 as String?
                    val result = arg2 as QueryResultCallback?
                    val parameters = arg3 as w_2?
                    try {
                        val namedQuery = Tasks.await(
                            io.flutter.plugins.firebase.firestore.g_2.a(firestoreHostApi).f(bundleId)
                        )
                        // A null named query means it was not loaded; this is reported as a
                        // NullPointerException with a hint to call loadBundle(), without throwing.
                        if (namedQuery == null) {
                            result!!.error(NullPointerException("Named query has not been found. Please check it has been loaded properly via loadBundle()."))
                        } else {
                            // The source used to run the query and the conversion options are both
                            // taken from parameters.
                            result!!.success(
                                SnapshotConverter.convert(
                                    Tasks.await(namedQuery.c(SnapshotConverter.source(parameters!!.a))),
                                    SnapshotConverter.options(parameters.b)
                                )
                            )
                        }
                    } catch (e: Exception) {
                        ErrorHandler.reply(result, e)
                    }
                    return
                }
            }
            9 -> {
                run {
                    // Writes session metadata for sessionId: the user id if one is set, the key
                    // data if the map is non-empty, and the rollout state if the list is
                    // non-empty; each write is independent.
                    val holder = target as StateHolder?
                    val sessionId = arg1 as String?
                    val keyValues = arg2 as Map<*, *>?
                    val rolloutEntries = arg3 as List<*>?
                    val store = holder!!.second as MetadataStore?
                    val reference = holder.reference as AtomicMarkableReference<*>?
                    if ((reference!!.reference as String?) != null) {
                        store!!.writeUserId(sessionId, reference.reference as String?)
                    }
                    // Empty maps and lists are skipped, so an empty update writes nothing.
                    if (!keyValues!!.isEmpty()) {
                        store!!.writeKeyData(sessionId, keyValues, false)
                    }
                    if (!rolloutEntries!!.isEmpty()) {
                        store!!.writeRolloutState(sessionId, rolloutEntries)
                    }
                    return
                }
            }
            10 -> {
                run {
                    // Records a Flutter error with Crashlytics: writes build-id and error keys,
                    // rebuilds the stack trace, logs extra information, then records the error as
                    // fatal or non-fatal and completes the source.
                    val crashReport = target as CrashReport?
                    val arguments = arg1 as Map<String, Any?>?
                    val mainHandler = arg2 as Handler?
                    val taskCompletionSource = arg3 as TaskCompletionSource<Void>?
                    try {
                        val errorCore: CrashlyticsCore =
                            CrashlyticsSingleton.instance().core
                        // exception, information, fatal, buildId, loadingUnits and
                        // stackTraceElements are required; a missing one throws
                        // NullPointerException, which sets the source's exception. reason may be
                        // absent.
                        val exception = Objects.requireNonNull(arguments!!.get("exception")) as String
                        val reason = arguments.get("reason") as String?
                        val information = Objects.requireNonNull(arguments.get("information")) as String
                        val fatal = Objects.requireNonNull(arguments.get("fatal")) as Boolean
                        val buildId = Objects.requireNonNull(arguments.get("buildId")) as String
                        val unitsIds = Objects.requireNonNull(arguments.get("loadingUnits")) as List<*>
                        val buildIdOverride: String? = crashReport!!.buildIdOverride
                        // The report's build id override, when set, wins over the buildId in the
                        // arguments.
                        val finalBuildId: String = buildIdOverride ?: buildId
                        // The base build id is written under the key ending in .0, and only when
                        // it is non-empty.
                        if (finalBuildId.length > 0) {
                            val core: CrashlyticsCore =
                                CrashlyticsSingleton.instance().core
                            core.workers.diskWriter.submit(
                                SetCustomKeyTask(
                                    core, "com.crashlytics.flutter.build-id.0", finalBuildId, 1
                                )
                            )
                        }
                        var index: Int
                        index = 0
                        // Loading units get keys numbered from 1 in list order by pre-increment:
                        // units [u1, u2] write build-id.1 = u1 and build-id.2 = u2, after
                        // build-id.0.
                        for (id in unitsIds) {
                            val unitId = id as String?
                            val keyIndex: Int = ++index
                            val core: CrashlyticsCore =
                                CrashlyticsSingleton.instance().core
                            core.workers.diskWriter.submit(
                                SetCustomKeyTask(
                                    core, "com.crashlytics.flutter.build-id.$keyIndex", unitId, 1
                                )
                            )
                        }
                        val error: FlutterError
                        if (reason != null) {
                            // For reason "during layout", errorsReason is "thrown during layout"
                            // and the message below becomes "<exception>. Error thrown during
                            // layout.".
                            val errorsReason = "thrown $reason"
                            // The listener is told only when one is registered, and on the main
                            // handler rather than this thread.
                            if (crashReport.crashSocketReportListener != null) {
                                mainHandler!!.post(
                                    ListenerTask(29, crashReport, errorsReason)
                                )
                            }
                            errorCore.workers.diskWriter.submit(
                                SetCustomKeyTask(
                                    errorCore, "flutter_error_reason", errorsReason, 0
                                )
                            )
                            error = FlutterError("$exception. Error thrown $reason.")
                        } else {
                            error = FlutterError(exception)
                        }
                        // The exception text is stored as a custom key whether or not a reason was
                        // given.
                        errorCore.workers.diskWriter.submit(
                            SetCustomKeyTask(
                                errorCore, "flutter_error_exception", exception, 0
                            )
                        )
                        val stackTrace: MutableList<StackTraceElement> = ArrayList()
                        val stackTraceMaps =
                            Objects.requireNonNull(arguments.get("stackTraceElements")) as List<Map<String, Any?>>
                        // Frames that convert to null are dropped; the rest keep their order.
                        for (stackTraceMap in stackTraceMaps) {
                            val frame: StackTraceElement? =
                                CrashReport.toStackTraceElement(stackTraceMap)
                            if (frame != null) {
                                stackTrace.add(frame)
                            }
                        }
                        // Replaces the trace captured when the FlutterError was built, so the
                        // report shows the frames from the arguments rather than this thread's
                        // frames.
                        error.setStackTrace(stackTrace.toTypedArray())
                        // The log line's time is relative to the core's start: now 10500 and start
                        // 10000 give 500. submitAndWait blocks until it is written, so it is
                        // queued before the record step that follows.
                        if (!information.isEmpty()) {
                            val timestampMillis: Long = System.currentTimeMillis()
                            val startTime: Long = errorCore.startTime
                            errorCore.workers.diskWriter.submitAndWait(
                                LogTask(
                                    errorCore,
                                    timestampMillis - startTime,
                                    information
                                )
                            )
                        }
                        // Fatal errors go through CrashlyticsRecorder.record; non-fatal ones are
                        // queued on the disk writer.
                        if (fatal) {
                            CrashlyticsRecorder.record(error)
                        } else {
                            errorCore.workers.diskWriter.submit(RecordExceptionTask(errorCore, error, 0))
                        }
                        // Completed once all work has been handed off.
                        taskCompletionSource!!.setResult(null)
                        return
                    } catch (e: Exception) {
                        taskCompletionSource!!.setException(e)
                        return
                    }
                }
            }
            11 -> {
                run {
                    // Passes the dispatcher's window index with the request and response to the
                    // writer; the writer is cast only at the call.
                    val dispatcher = target as EventDispatcher?
                    val writer = arg1
                    val request = arg2 as Request?
                    val response = arg3 as Response?
                    (writer as ResponseWriter).write(dispatcher!!.windowIndex, request, response)
                    return
                }
            }
            12 -> {
                run {
                    // Forwards the code, message and untyped details as an error on the reply's
                    // result.
                    val reply = target as ChannelReply?
                    val code = arg1 as String?
                    val message = arg2 as String?
                    val details = arg3
                    reply!!.result.error(code, message, details)
                    return
                }
            }
            13 -> {
                run {
                    // Forwards a completed capture with its session, request and result to the
                    // wrapper's listener.
                    val callbackWrapper = target as CaptureCallbackWrapper?
                    val captureSession = arg1 as CameraCaptureSession?
                    val request = arg2 as CaptureRequest?
                    val result = arg3 as TotalCaptureResult?
                    callbackWrapper!!.listener
                        .onCaptureCompleted(captureSession, request, result)
                    return
                }
            }
            else ->
                run {
                    // Forwards a failed capture with its session, request and failure to the
                    // wrapper's listener.
                    val callbackWrapper = target as CaptureCallbackWrapper?
                    val captureSession = arg1 as CameraCaptureSession?
                    val request = arg2 as CaptureRequest?
                    val failure = arg3 as CaptureFailure?
                    callbackWrapper!!.listener
                        .onCaptureFailed(captureSession, request, failure)
                    return
                }
        }
    }
}
