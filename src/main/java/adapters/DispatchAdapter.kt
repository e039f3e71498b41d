/*
 * Adapts one delegate object to many callback interfaces, and the integer tag chooses which branch
 * a shared method runs. Each method casts the delegate to the type it needs, so a delegate must be
 * paired with a tag that matches the method that will be called; a mismatch fails at the cast. The
 * work covers Firebase task continuations, App Check token refresh timing, camera surfaces and
 * frame analysis through ML Kit, camera image buffering, a gzipped JSON POST, multi-factor sign-in
 * and in-app billing callbacks. The only state outside the delegate and the tag is the
 * single-thread executor shared by every surface request.
 */
package adapters

import a1.j_2

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log

import app.tasks.ImageProxy
import app.tasks.SurfaceRequest
import app.tasks.CameraImage
import app.tasks.FrameAnalyzer
import app.tasks.SurfaceProvider

import bb.f_2

import bg.n_2
import bg.p_2

import com.google.android.gms.internal.firebase_auth_api.eb_2
import com.google.android.gms.internal.firebase_auth_api.f0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.i0
import com.google.firebase.firestore.local.s0_2
import com.google.firebase.firestore.o1_2
import com.google.firebase.storage.u_2
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.common.InputImage
import com.kolo.kolo_app.MainActivity

import ee.o_2
import ee.w_2

import gc.q_2

import h0.f1
import h0.g1_2
import h0.r_2
import h0.s_2
import h0.t_2

import io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar
import io.flutter.plugins.firebase.auth.d0_2
import io.flutter.plugins.firebase.auth.k
import io.flutter.plugins.firebase.auth.l0_2
import io.flutter.view.TextureRegistry.SurfaceProducer

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import k3.l_2
import k3.x_2
import k3.y_2

import lf.m_2

import m.r0_2

import n9.b0_2

import org.json.JSONObject

import p8.h0_2
import p8.rb_2
import p8.sd_2
import p8.ye_2

import q7.a0_2

import r3.g_2

import s4.h_2
import s4.i_2

import sg.v0_2
import sg.w0_2

import v.k1_2

import za.z_2

/** One thread hears every surface request's release, so no request leaves a thread behind. */
private val surfaceExecutor = Executors.newSingleThreadExecutor()

/**
 * Holds no state beyond the public delegate and type. Only accept, both then overloads, b and e
 * read type; every other method ignores it and always casts the delegate the same way.
 */
class DispatchAdapter(@JvmField val delegate: Any?, @JvmField val type: Int) : 
    qc.a_2, o_2, j_2, Continuation<Any?, Any?>, f_2, bg.b_2, x_2, SurfaceProvider, FrameAnalyzer, ZoomSuggestionOptions.ZoomCallback, f1, SuccessContinuation<Any?, Any?>, p_2, x2.c_2, m0.a_2 {

    // Stores the producer as the delegate under tag 14, which is the form d() casts back to
    // SurfaceProducer.
    constructor(scanner: m_2, producer: SurfaceProducer) : this(producer, 14)

    public override fun a(o: Any?): Int {
        val adapter = delegate as u2.p_2
        val info = o as l_2
        val id = info.b
        // The id must equal either adapter.m or y_2.b(adapter) before the check on the next line
        // runs; when neither matches, 0 is returned without calling info.c.
        if (id != adapter.m && id != y_2.b(adapter)) return 0
        // Yields 1 or 0 rather than a Boolean, so a caller can add results up across several
        // items.
        return if (info.c(adapter, false)) 1 else 0
    }

    public override fun accept(event: Any?) {
        when (type) {
            22 -> {
                val adapter = delegate as i_2
                val pair = event as s4.b_2
                val track = h_2(pair.b, g_2.b(pair.a, pair.c))
                adapter.c.add(track)
                // The track is always added to c, but adapter.a runs only when j equals
                // -9223372036854775807 or the pair starts at or after j. For example, with j =
                // 1000, a pair with b = 999 is stored but not passed on, and one with b = 1000 is
                // passed on.
                if (adapter.j == -9223372036854775807L || pair.b >= adapter.j) {
                    adapter.a(track)
                }
            }
            else -> {
                // Every tag other than 22 lands here and hands the whole pair to the b0_2
                // delegate.
                val adapter = delegate as b0_2
                adapter.a(event as s4.b_2)
            }
        }
    }

    public override fun then(added: Any?): Task<Any?> {
        when (type) {
            // Ignores the incoming value and returns an already-completed task that holds the
            // manager.
            19 -> {
                val manager = delegate as nd.h_2
                return Tasks.forResult(manager)
            }
            24 -> {
                val adapter = delegate as sa.e
                val config = added as sa.b_2
                
                // The pair is handed to the adapter's executor first, and then config is stored in
                // adapter.m before any listener hears of it.
                adapter.i.execute(s1.d_2(5, adapter, config))
                adapter.m = config
                
                val refresher = adapter.f
                val effectiveToken = config ?: sa.b_2.b(config.a)
                // Refresh is planned at the token's b plus half its c plus 300000 ms. For example,
                // with b = 0 and c = 3600000, refreshAt = 0 + 1800000 + 300000 = 2100000.
                val refreshAt = effectiveToken.b + (effectiveToken.c * 0.5).toLong() + 300000L
                refresher.e = refreshAt
                
                // Clamps the plan so it never falls after b + c. With c = 400000, the first
                // estimate of 500000 passes 400000, so e becomes 400000 - 60000 = 340000.
                if (refresher.e > effectiveToken.b + effectiveToken.c) {
                    refresher.e = (effectiveToken.b + effectiveToken.c) - 60000L
                }
                if (refresher.b()) {
                    // The delay is measured against wall-clock time and is only scheduled when
                    // refresher.b() allows it. A refresh time already in the past gives a negative
                    // delay.
                    refresher.a.b(refresher.e - System.currentTimeMillis())
                }
                
                // Every listener in d is sent a map whose single key "token" holds config.a.
                for (listener in adapter.d) {
                    (listener as hg.h_2).a.success(hashMapOf("token" to config.a))
                }
                
                // The state is built once and the same object goes to every listener in c.
                val state = sa.c_2.a(config)
                for (listener in adapter.c) {
                    (listener as ua.a_2).a(state)
                }
                
                // The completed task carries the same config that the listeners were given.
                return Tasks.forResult(config)
            }
            else -> {
                // Any other tag requests a Play Integrity token, using client.a as the cloud
                // project number and request.a as the nonce. The unchecked cast only widens the
                // task's result type.
                val client = delegate as wa.b_2
                val request = added as wa.a_2
                @Suppress("UNCHECKED_CAST")
                return client.b.requestIntegrityToken(
                    IntegrityTokenRequest.builder()
                        .setCloudProjectNumber(client.a.toLong())
                        .setNonce(request.a)
                        .build()
                ) as Task<Any?>
            }
        }
    }

    public override fun then(task: Task<Any?>): Any? {
        when (type) {
            // Counts the latch down whether the task succeeded or failed, so a thread waiting on
            // it is released either way.
            4 -> {
                val latch = delegate as CountDownLatch
                latch.countDown()
                return null
            }
            6 -> {
                val callable = delegate as Callable<*>
                // The callable's result must be a Task; anything else fails at this cast.
                return callable.call() as Task<*>
            }
            7 -> {
                val runnable = delegate as Runnable
                runnable.run()
                // Runs the runnable right away and returns an already-completed task with a null
                // result.
                return Tasks.forResult(null)
            }
            else -> {
                val executor = delegate as jc.k
                // A failed task never reaches the decoding below. Its exception is always
                // rethrown.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    // An UNAUTHENTICATED Firestore error first triggers executor.c.a() and is then
                    // rethrown like any other failure.
                    if (exception is i0 && exception.a == com.google.firebase.firestore.h0_2.UNAUTHENTICATED) {
                        executor.c.a()
                    }
                    throw task.exception!!
                }
                
                // One codec is built from result.A() and shared by every entry, so all entries are
                // decoded the same way.
                val result = task.result as be.w_2
                val codec = f6.d_2.j(result.A())
                val numDocs = result.D()
                val out = ArrayList<Any>(numDocs)
                // Decodes entries in index order. When D() returns 3, the list holds entries 0, 1
                // and 2; when it returns 0, an empty list is returned.
                for (i in 0 until numDocs) {
                    out.add(f6.d_2.g(result.C(i), codec))
                }
                return out
            }
        }
    }

    // Passes the input straight to the callback and casts its result to a future; no tag is
    // checked here.
    public override fun apply(source: Any?): ListenableFuture<*> {
        val callback = delegate as q_2
        return callback.invoke(source) as ListenableFuture<*>
    }

    public override fun b(callback: qc.b_2) {
        when (type) {
            // The callback is added to the container's set before the component task is asked for,
            // so the set already holds it when the success listener runs.
            0 -> {
                val itemCallback = delegate as eb.b_2
                val interopProvider = callback.get() as md.j_2
                val listener = interopProvider.b("firebase")
                val container = listener.i
                @Suppress("UNCHECKED_CAST")
                (container.d as MutableSet<Any?>).add(itemCallback)
                
                // The u_2 listener runs on the container's own executor, and only if the component
                // task succeeds.
                val componentTask = (container.a as nd.d_2).b()
                componentTask.addOnSuccessListener(container.c as Executor, u_2(container, componentTask, itemCallback, 1))
                // The message is written only when that tag allows debug output.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
            else -> {
                // Any tag other than 0 wires an App Check instance into the provider.
                val provider = delegate as lc.b_2
                val appCheck = callback.get() as ua.b_2
                
                // The instance is stored in provider.d before the logger is attached. The cast to
                // sa.e on the next line requires that concrete class.
                provider.d.set(appCheck)
                val logger = lc.a_2()
                (appCheck as sa.e).a(logger)
            }
        }
    }

    public override fun c(cameraState: a1.i_2): Any? {
        val viewModel = delegate as h0.m0_2
        // The write to e happens while holding viewModel.a, so other code that locks the same
        // object sees the new state.
        synchronized(viewModel.a) {
            viewModel.e = cameraState
            // The returned string is a fixed label and does not depend on the state.
            return "CameraRepository-deinit"
        }
    }

    public override fun create(registrar: bb.d_2): Any? {
        val adapter = delegate as FlutterFirebaseAppRegistrar
        return FlutterFirebaseAppRegistrar.a(adapter, registrar as nb.c_2)
    }

    public override fun d(surfaceRequest: SurfaceRequest) {
        val producer = delegate as SurfaceProducer
        // The callback and size are applied to the producer before its surface is read and handed
        // to the request.
        producer.setCallback(f8.g_2(surfaceRequest))
        val size = surfaceRequest.resolution
        producer.setSize(size.width, size.height)
        val surface = producer.surface
        // The release callback runs on the shared single-thread executor, not on the caller's
        // thread.
        surfaceRequest.provideSurface(surface, surfaceExecutor, lf.h_2(surface, 0))
    }

    public override fun e(): Any? {
        when (type) {
            1 -> {
                val ctor = delegate as Constructor<*>
                try {
                    // Calls the constructor with no arguments.
                    return ctor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + he.c_2.b(ctor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // Reflection and access failures go to k1_2.f. When that call returns, e()
                    // falls through to return null.
                    k1_2.f("Failed to invoke constructor '" + he.c_2.b(ctor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    k1_2.f("Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
                return null
            }
            else -> {
                val cls = delegate as Class<*>
                try {
                    // Any exception from the fallback creator is wrapped in a RuntimeException
                    // whose message names the class and suggests ways to make it constructible.
                    return w_2.a.a(cls)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $cls. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
        }
    }

    public override fun f(imageProxy: ImageProxy) {
        val properties = imageProxy.imageInfo
        val manager = delegate as m_2
        // Frames without a media image end the method here.
        val image = imageProxy.image.mediaImage() ?: return
        
        // In NORMAL mode, m works as a busy flag. A frame that arrives while it is set is closed
        // at once and never analysed.
        if (manager.r == mf.c_2.NORMAL && manager.m) {
            imageProxy.close()
            return
        }
        if (manager.r == mf.c_2.NORMAL) {
            manager.m = true
        }
        
        // The holder lets the success listener reach the processed bitmap. Its element stays null
        // on the media-image path.
        val processedBitmap = kotlin.jvm.internal.Ref.ObjectRef<Bitmap>()
        // When q is set, the frame becomes a bitmap, is transformed by sd_2.a, and the first
        // bitmap is recycled as soon as the transformed copy exists. Otherwise the media image is
        // used directly. Both paths pass the frame's rotation.
        val inputImage = if (manager.q) {
            val bmp = ye_2.a(imageProxy)
            processedBitmap.element = sd_2.a(bmp)
            bmp.recycle()
            InputImage.fromBitmap(processedBitmap.element, properties.rotationDegrees())
        } else {
            InputImage.fromMediaImage(image, properties.rotationDegrees())
        }
        
        // When the detector k is null, nothing is processed and no listener is attached.
        manager.k?.process(inputImage)
            ?.addOnSuccessListener(bd.x_2(lf.g_2(manager, imageProxy, inputImage, processedBitmap, 0), 3))
            ?.addOnFailureListener(bd.y_2(manager, 2))
        
        // Clears the busy flag on the main thread after s ms. For example, with s = 500, at most
        // about one frame starts analysis every 500 ms; other modes skip both the flag and this
        // delay.
        if (manager.r == mf.c_2.NORMAL) {
            Handler(Looper.getMainLooper()).postDelayed({
                manager.m = false
            }, manager.s)
        }
    }

    public override fun g(imageReader: g1_2) {
        val processor = delegate as r0_2
        try {
            // Takes only the newest available image.
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                val buffer = processor.c
                // A missing or non-n0.b_2 capture info yields null, which sends the image to
                // close().
                val captureResult = (image.captureInfo() as? n0.b_2)?.a
                // Only frames with locked focus and converged states are buffered; the rest are closed
                if (captureResult != null &&
                    (captureResult.i() == s_2.LOCKED_FOCUSED || captureResult.i() == s_2.PASSIVE_FOCUSED) &&
                    (captureResult.e() == r_2.CONVERGED && captureResult.d() == t_2.CONVERGED)) {
                    
                    var old: CameraImage? = null
                    synchronized(buffer.c) {
                        // The buffer is capped at three. When it already holds three or more,
                        // buffer.v() is called and its result kept as old before the new image
                        // goes to the front, all under buffer.c.
                        if ((buffer.b as ArrayDeque<Any?>).size >= 3) {
                            old = buffer.v() as CameraImage?
                        }
                        (buffer.b as ArrayDeque<Any?>).addFirst(image)
                    }
                    // Closing happens outside the lock. The displaced image is closed only when
                    // buffer.d is set.
                    if ((buffer.d as io.flutter.plugins.firebase.firestore.p_2?) != null && old != null) {
                        old!!.close()
                    }
                } else {
                    // Closes rejected images right away so they are not left holding the reader's
                    // resources.
                    image.close()
                }
            }
        } catch (e: IllegalStateException) {
            // Acquisition failures are logged only when h0_2.f() allows it, and then ignored.
            if (h0_2.f()) {
                Log.e("CXCP", "Failed to acquire latest image")
            }
        }
    }

    // Sends one gzipped JSON POST and turns every outcome into a response object: the status code,
    // a redirect URL or null, and a value read from the body.
    @Throws(IOException::class)
    public fun sendRequest(request: r8.g_2): com.google.crypto.tink.shaded.protobuf.d_2 {
        val impl = delegate as u6.b_2
        val targetUrl = request.b as URL
        val initLog = k0.e.c("CctTransportBackend")
        if (Log.isLoggable(initLog, Log.INFO)) {
            Log.i(initLog, String.format("Making request to: %s", targetUrl))
        }
        
        val connection = targetUrl.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = impl.g
        connection.doOutput = true
        // Redirects are not followed automatically, so a 301, 302 or 307 comes back to the caller
        // together with its Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        
        // The API key header is sent only when the request carries a key.
        val key = request.d as String?
        if (key != null) {
            connection.setRequestProperty("X-Goog-Api-Key", key)
        }
        
        try {
            // The flush sits inside both use blocks, so written text goes out before the gzip
            // stream and then the connection stream are closed.
            connection.outputStream.use { outStream ->
                GZIPOutputStream(outStream).use { gzip ->
                    val serializer = impl.a
                    val body = request.c as v6.m_2
                    val settings = serializer.b as xb.d_2
                    val encoder = xb.e(BufferedWriter(OutputStreamWriter(gzip)), settings.a, settings.b, settings.c, settings.d)
                    encoder.h(body)
                    encoder.j()
                    encoder.b.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException subclass IOException, so their handlers
            // must come before the IOException one to map to 500 rather than 400.
            k0.e.b(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            k0.e.b(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: vb.b_2) {
            k0.e.b(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        } catch (e: IOException) {
            k0.e.b(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        }
        
        // The response code is read only after the body has been written and its streams closed.
        val statusCode = connection.responseCode
        val statusLog = k0.e.c("CctTransportBackend")
        if (Log.isLoggable(statusLog, Log.INFO)) {
            Log.i(statusLog, String.format("Status Code: %d", statusCode))
        }
        
        k0.e.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        k0.e.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        
        // Any status other than 200 that is not a redirect returns with no URL and 0.
        if (statusCode != 302 && statusCode != 301 && statusCode != 307) {
            if (statusCode != 200) {
                return com.google.crypto.tink.shaded.protobuf.d_2(statusCode, null, 0L)
            }
            
            // The body is unzipped only when Content-Encoding is exactly "gzip"; any other value
            // is read as plain text.
            return connection.inputStream.use { inStream ->
                val finalStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inStream) else inStream
                // Both the unzipping stream and the raw stream are closed, and the value read from
                // the body becomes the third field.
                finalStream.use { stream ->
                    val reader = v6.u_2.a(BufferedReader(InputStreamReader(stream)))
                    com.google.crypto.tink.shaded.protobuf.d_2(statusCode, null, reader.a)
                }
            }
        } else {
            // Builds the redirect target from the Location header.
            val redirectUrl = URL(connection.getHeaderField("Location"))
            return com.google.crypto.tink.shaded.protobuf.d_2(statusCode, redirectUrl, 0L)
        }
    }

    public override fun i(input: Any?, listener: eb_2) {
        val impl = delegate as l0_2
        val output = ArrayList<Any?>()
        val request = input as ArrayList<*>
        // Request list positions are: 0 the resolver id, 1 the optional credentials, 2 the
        // serialized token used when no credentials are given.
        val resolverId = request.get(0) as String?
        val credentials = request.get(1) as d0_2?
        val serializableToken = request.get(2) as String?
        
        val reply = ig.i_2(output, listener, 18)
        // A missing resolver is reported through reply, and the call ends there.
        val resolver = k.c.get(resolverId) as ab.i_2? ?: run {
            reply.a(rb_2.c(Exception("Resolver not found")))
            return
        }
        
        // Credentials, when present, build a w_2 assertion from their a and b. Otherwise the
        // assertion is looked up in k.d by the token.
        val creds: za.q_2? = if (credentials != null) {
            za.w_2(za.s_2.w(credentials.a, credentials.b))
        } else {
            k.d.get(serializableToken) as za.q_2?
        }
        
        val firebaseAuth = FirebaseAuth.getInstance(ia.g_2.f(resolver.c))
        val session = resolver.b
        val hints = resolver.e
        val firebaseApp = firebaseAuth.a
        val authApi = firebaseAuth.e
        
        // Both creds and session are passed to a0_2.g before either is used.
        a0_2.g(creds)
        a0_2.g(session)
        
        // The two assertion kinds differ in tenant: w_2 passes null and first calls l0_2.a(),
        // while z_2 passes the FirebaseAuth tenant k_2.
        val trackedTask = when (creds) {
            is za.w_2 -> {
                val sessionId = session.b
                a0_2.d(sessionId)
                
                val provider = za.g_2(firebaseAuth)
                com.google.android.gms.internal.firebase_auth_api.l0_2.a()
                val credJson: f0_2 = com.google.android.gms.internal.firebase_auth_api.k(creds, sessionId, null)
                credJson.e(firebaseApp)
                credJson.e = provider
                if (hints != null) credJson.d = hints
                
                authApi.J(credJson)
            }
            is z_2 -> {
                val sessionId = session.b
                a0_2.d(sessionId)
                
                val tenantId = firebaseAuth.k_2
                val provider = za.g_2(firebaseAuth)
                val credJson: f0_2 = com.google.android.gms.internal.firebase_auth_api.k(creds, sessionId, tenantId)
                credJson.e(firebaseApp)
                credJson.e = provider
                if (hints != null) credJson.d = hints
                
                authApi.J(credJson)
            }
            else -> {
                // Any other assertion type goes to c3.d_2.e, and the method returns without
                // calling reply.
                c3.d_2.e("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
                return
            }
        }
        
        // The resolver's continuation shapes the result before reply delivers it to the listener.
        trackedTask.continueWithTask(ab.b_2(resolver, 2)).addOnCompleteListener(hg.d_2(reply, 29))
    }
    
    // Sends the user's alternative-billing choice across a Flutter platform channel.
    public fun notifyAlternativeBilling(details: s0_2) {
        val wrapper = delegate as sg.g_2
        val jsonObj = details.b as JSONObject
        
        val rawId = jsonObj.optString("originalExternalTransactionId")
        // A missing key and an empty value both become null, because optString returns "" for a
        // missing key.
        val activeTransactionId = if (rawId.isEmpty()) null else rawId
        val tokenId = jsonObj.optString("externalTransactionToken")
        val originalProducts = details.c as ArrayList<*>
        
        val productList = originalProducts.map { product ->
            val productDetails = product as f6.t_2? 
            val prodId = productDetails!!.a
            val offToken = productDetails.c
            val prodType = productDetails.b
            
            // Only "subs" maps to SUBS. "inapp" and every other value, such as "foo", map to
            // INAPP.
            w0_2(
                prodId,
                offToken,
                when (prodType) {
                    "subs" -> sg.h0_2.SUBS
                    "inapp" -> sg.h0_2.INAPP
                    else -> sg.h0_2.INAPP
                }
            )
        }
        
        // The token is passed on even when it is empty; only the original transaction id is turned
        // into null.
        val txDetails = v0_2(
            activeTransactionId,
            tokenId,
            productList
        )

        val qList = o1_2(28)
        val replyHandler = hc.w_2(5, qList)
        val overrideName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
        
        // The channel is built from the wrapper's messenger a, the fixed channel name, and the
        // codec held in sg.g_2.b.
        val completeConduit = sg.g_2.b.value as n_2
        val channelConduit = xc.v_2(wrapper.a, overrideName, completeConduit, null)
        val errorConduit = sg.f_2(replyHandler, overrideName, 2)
        
        // The details are encoded by ih.k.b, and the reply or error goes back through errorConduit
        // to replyHandler.
        channelConduit.E(ih.k.b(txDetails), errorConduit)
    }

    // Hands every channel call to MainActivity's static handler.
    public override fun onMethodCall(call: bg.o_2, result: bg.q_2) {
        MainActivity.handleMethodCall(delegate as MainActivity, call, result as ag.p_2)
    }

    public override fun setZoom(zoomRatio: Float): Boolean {
        val cropManager = delegate as lf.r_2
        // Returns false only when inputObj.h is null.
        return try {
            val inputObj = cropManager.E0
            val safeZoom = zoomRatio.toDouble()
            val internal = inputObj.h ?: throw lf.x_2()
            
            val controller = internal.p()
            // A missing controller still returns true, even though no zoom is applied.
            if (controller != null) {
                (controller as h0.b_2).d(safeZoom.toFloat())
            }
            true
        } catch (ignored: lf.x_2) {
            false
        }
    }
}
