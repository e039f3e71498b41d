/*
 * Robolectric tests for DispatchAdapter, each building the adapter from an operand and a kind
 * number (or a second operand) and checking the side effects left on stubs and recorders. Shared
 * helpers give a direct executor, main-looper idling, a result recorder and a fake 2x2 image whose
 * close() can be observed. Some tests drive real local machinery, such as an HTTP server on a
 * loopback port or surface textures, so their checks cover threads, headers and compressed bodies
 * as well as return values.
 */
package adapters

import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Looper
import android.util.Size
import android.view.Surface
import app.tasks.ImageProxy
import app.tasks.SurfaceRequest
import app.tasks.CameraImage
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.common.util.concurrent.Futures
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.i0
import com.google.firebase.firestore.local.s0_2
import com.google.mlkit.vision.common.InputImage
import com.kolo.kolo_app.MainActivity
import com.sun.net.httpserver.HttpServer
import io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar
import io.flutter.plugins.firebase.auth.d0_2
import io.flutter.plugins.firebase.auth.k
import io.flutter.view.TextureRegistry.SurfaceProducer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URL
import java.nio.ByteBuffer
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import com.google.android.gms.internal.firebase_auth_api.k as Req

@RunWith(RobolectricTestRunner::class)
class DispatchAdapterTest {
    /**
     * Runs each task on the calling thread, so anything the adapter hands to it has finished
     * before the next assertion.
     */
    private val direct = Executor { it.run() }
    /**
     * Robolectric keeps main-looper posts queued until idled; tests call this after dispatching
     * work that replies through the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Records success values and turns notImplemented into the marker string "none", so one list
     * shows both kinds of answer in call order; errors are dropped.
     */
    class Rec : ag.p_2 {
        val got = ArrayList<Any?>()
        override fun success(r: Any?) { got.add(r) }
        override fun error(code: String, msg: String?, details: Any?) {}
        override fun notImplemented() { got.add("none") }
    }

    /**
     * One plane of four bytes, all 100, with row stride 2 and pixel stride 1 matches the 2x2 size;
     * closed shows whether the code under test released the image.
     */
    private fun image() = object : Image() {
        var closed = false
        val plane = object : Plane() {
            override fun getRowStride() = 2
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(ByteArray(4) { 100 })
        }
        override fun getFormat() = 35
        override fun getWidth() = 2
        override fun getHeight() = 2
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = arrayOf<Plane>(plane)
        override fun close() { closed = true }
    }

    /**
     * Expects 1 only when the info's id equals one of the group's two fields (5 or 7) and its
     * predicate accepts the group; id 9, or id 5 with a rejecting predicate, gives 0.
     */
    @Test
    fun aMatchesTrackById() {
        val group = u2.p_2(m = 5, n = 7)
        fun info(id: Int, ok: Boolean) = k3.l_2(id) { x, _ -> x === group && ok }
        val a = DispatchAdapter(group, 0)
        assertEquals(0, a.a(info(9, true)))
        assertEquals(1, a.a(info(5, true)))
        assertEquals(1, a.a(info(7, true)))
        assertEquals(0, a.a(info(5, false)))
    }

    /**
     * With j = 100 both pairs are added to c, but only the one whose second value is 150 reaches d
     * while 50 is held back; an i_2 built without j lets even the value 1 through.
     */
    @Test
    fun accept22AddsAllDeliversFromJ() {
        val out = s4.i_2(j = 100L)
        val a = DispatchAdapter(out, 22)
        a.accept(s4.b_2("early", 50L, 10L))
        a.accept(s4.b_2("late", 150L, 10L))
        assertEquals(2, out.c.size)
        assertEquals(listOf(150L), out.d.map { it.a })
        val unset = s4.i_2()
        DispatchAdapter(unset, 22).accept(s4.b_2("any", 1L, 10L))
        assertEquals(1, unset.d.size)
    }

    /**
     * Kind 1 must pass the very pair object to the sink, not a copy.
     */
    @Test
    fun acceptOtherTypeForwardsThePair() {
        val sink = n9.b0_2()
        val pair = s4.b_2("cue", 3L, 4L)
        DispatchAdapter(sink, 1).accept(pair)
        assertSame(pair, sink.a.single())
    }

    /**
     * Kind 19 ignores the incoming value and answers a task already holding the operand.
     */
    @Test
    fun thenValue19AnswersTheManager() {
        val m = nd.h_2()
        assertSame(m, DispatchAdapter(m, 19).then(null as Any?).result)
    }

    /**
     * A store running its work on the direct executor, so its fields are set as soon as then()
     * returns.
     */
    private fun store() = sa.e(direct, sa.e.F(sa.e.R()))

    /**
     * Runs a kind-24 refresh with a config built from b and c and returns the deadline field it
     * leaves in the store.
     */
    private fun deadline(b: Long, c: Long): Long {
        val store = store()
        DispatchAdapter(store, 24).then(sa.b_2("tok", b, c) as Any?)
        return store.f.e
    }

    /**
     * One refresh must set both config fields of the store to the same object, send a map {token:
     * tok} to the registered token listener, and hand the state callback exactly one state object
     * carrying the token.
     */
    @Test
    fun thenValue24RefreshesTheToken() {
        val store = store()
        val tokens = Rec()
        val states = ArrayList<Any?>()
        store.d.add(hg.h_2(tokens))
        store.a(ua.a_2 { states.add(it) })
        val cfg = sa.b_2("tok", 0L, 3_600_000L)
        val t = DispatchAdapter(store, 24).then(cfg as Any?)
        assertSame(cfg, t.result)
        assertSame(cfg, store.n)
        assertSame(cfg, store.m)
        assertEquals(listOf(mapOf("token" to "tok")), tokens.got)
        assertEquals("tok", (states.single() as sa.c_2).a)
    }

    /**
     * Two lifetimes with b = 0: 3,600,000 must give 2,100,000 and 400,000 must give 340,000, so
     * the result is not a fixed fraction of c (about 0.58 against 0.85).
     */
    @Test
    fun thenValue24DeadlineRules() {
        assertEquals(2_100_000L, deadline(0L, 3_600_000L))
        assertEquals(340_000L, deadline(0L, 400_000L))
    }

    /**
     * The integrity manager fails its task, yet the returned task must still be complete; the
     * request must carry the project number 42 and the nonce from the input.
     */
    @Test
    fun thenValueElseAsksIntegrity() {
        var req: IntegrityTokenRequest? = null
        val mgr = IntegrityManager { req = it; Tasks.forException(Exception("no attestation")) }
        val t = DispatchAdapter(wa.b_2(42L, mgr), 0).then(wa.a_2("nonce-1") as Any?)
        assertTrue(t.isComplete)
        assertEquals(42L, req!!.cloudProjectNumber())
        assertEquals("nonce-1", req!!.nonce())
    }

    /**
     * Kind 4 counts the latch down even when the incoming task failed, so a waiter is released by
     * an error too, and answers null.
     */
    @Test
    fun thenTask4CountsDownOnFailureToo() {
        val latch = CountDownLatch(1)
        assertNull(DispatchAdapter(latch, 4).then(Tasks.forException<Any?>(Exception("x"))))
        assertEquals(0L, latch.count)
    }

    /**
     * Kind 6 answers the exact task the callable returns, whatever the incoming result was.
     */
    @Test
    fun thenTask6AnswersTheCallablesTask() {
        val next = Tasks.forResult<Any?>("next")
        assertSame(next, DispatchAdapter(Callable { next }, 6).then(Tasks.forResult<Any?>(1)))
    }

    /**
     * Kind 7 runs the runnable and answers a task whose result is null.
     */
    @Test
    fun thenTask7RunsTheRunnable() {
        var ran = false
        val t = DispatchAdapter(Runnable { ran = true }, 7).then(Tasks.forResult<Any?>(1)) as Task<*>
        assertTrue(ran)
        assertNull(t.result)
    }

    /**
     * Column names pair with each row by position: names [name, n] with row [a, 1] become the map
     * {name=a, n=1}, one map per row in row order.
     */
    @Test
    fun thenTaskElseDecodesDocuments() {
        val ex = jc.k(jc.k.C { })
        val res = be.w_2(listOf("name", "n"), listOf(listOf("a", 1), listOf("b", 2)))
        assertEquals(listOf(mapOf("name" to "a", "n" to 1), mapOf("name" to "b", "n" to 2)),
            DispatchAdapter(ex, 9).then(Tasks.forResult<Any?>(res)))
    }

    /**
     * No rows give an empty list; a failed task is rethrown as the same exception, and only an
     * UNAUTHENTICATED code also calls the sign-out callback, once.
     */
    @Test
    fun thenTaskElseRules() {
        var signedOut = 0
        val a = DispatchAdapter(jc.k(jc.k.C { signedOut++ }), 9)
        assertEquals(emptyList<Any>(), a.then(Tasks.forResult<Any?>(be.w_2(listOf("x"), emptyList()))))
        val other = i0("denied", h0_2.PERMISSION_DENIED)
        assertSame(other, assertThrows(i0::class.java) { a.then(Tasks.forException<Any?>(other)) })
        assertEquals(0, signedOut)
        val unauth = i0("who", h0_2.UNAUTHENTICATED)
        assertSame(unauth, assertThrows(i0::class.java) { a.then(Tasks.forException<Any?>(unauth)) })
        assertEquals(1, signedOut)
    }

    /**
     * apply passes its input to the callback and answers the callback's future unchanged.
     */
    @Test
    fun applyAnswersTheCallbacksFuture() {
        val f = Futures.immediateFuture("done")
        var got: Any? = null
        assertSame(f, DispatchAdapter(gc.q_2 { got = it; f }, 0).apply("src"))
        assertEquals("src", got)
    }

    /**
     * b finds the container registered under "firebase", adds the subscriber to the container's
     * set, and through the direct executor the subscriber hears the container's "rollouts" name at
     * once.
     */
    @Test
    fun b0RegistersRolloutsSubscriber() {
        val heard = ArrayList<Any?>()
        val sub = eb.b_2 { heard.add(it) }
        val container = md.j_2.C(nd.d_2("rollouts"), direct)
        val registry = md.j_2(mutableMapOf("firebase" to md.j_2.L(container)))
        DispatchAdapter(sub, 0).b(qc.b_2 { registry })
        assertTrue((container.d as Set<*>).contains(sub))
        assertEquals(listOf("rollouts"), heard)
    }

    /**
     * The store supplied through the provider must end up in the provider's reference, and the
     * store's c list must gain exactly one lc.a_2 entry.
     */
    @Test
    fun bElseStoresLogProvider() {
        val provider = lc.b_2()
        val store = store()
        DispatchAdapter(provider, 1).b(qc.b_2 { store })
        assertSame(store, provider.d.get())
        assertTrue(store.c.single() is lc.a_2)
    }

    /**
     * c stores the given state on the view model and answers a fixed label string.
     */
    @Test
    fun cSetsStateAndAnswersLabel() {
        val vm = h0.m0_2()
        val state = a1.i_2("closed")
        assertEquals("CameraRepository-deinit", DispatchAdapter(vm, 0).c(state))
        assertSame(state, vm.e)
    }

    /**
     * create hands the container to the registrar and answers the registrar itself.
     */
    @Test
    fun createAnswersComponent() {
        val reg = FlutterFirebaseAppRegistrar()
        val container = nb.c_2()
        assertSame(reg, DispatchAdapter(reg, 0).create(container))
        assertSame(container, reg.b)
    }

    class Plain { val made = true }
    abstract class Abstract

    /**
     * Kind 1 calls the given constructor; for an abstract class reflection throws
     * InstantiationException, which must come back as the cause of a RuntimeException.
     */
    @Test
    fun e1BuildsThroughNoArgConstructor() {
        assertTrue((DispatchAdapter(Plain::class.java.getConstructor(), 1).e() as Plain).made)
        val err = assertThrows(RuntimeException::class.java) { DispatchAdapter(Abstract::class.java.getDeclaredConstructor(), 1).e() }
        assertTrue(err.cause is InstantiationException)
    }

    /**
     * Kind 0 takes a Class instead of a constructor: a concrete class yields an instance, an
     * interface yields a RuntimeException whose message suggests adding a no-args constructor.
     */
    @Test
    fun eElseAllocatesOrFails() {
        val made = DispatchAdapter(Plain::class.java, 0).e()
        assertTrue(made is Plain)
        val err = assertThrows(RuntimeException::class.java) { DispatchAdapter(Runnable::class.java, 0).e() }
        assertTrue(err.message!!.contains("adding a no-args constructor may fix this problem"))
    }

    /**
     * d must register a callback holding the request, size the producer to the requested 640x480
     * and give the request the producer's surface.
     */
    @Test
    fun dServesTheSurfaceRequest() {
        val surface = Surface(SurfaceTexture(0))
        var cb: SurfaceProducer.Callback? = null
        var size: Pair<Int, Int>? = null
        val producer = object : SurfaceProducer {
            override val surface = surface
            override fun setCallback(c: SurfaceProducer.Callback?) { cb = c }
            override fun setSize(w: Int, h: Int) { size = w to h }
        }
        val req = SurfaceRequest(Size(640, 480))
        DispatchAdapter(lf.m_2(), producer).d(req)
        assertSame(req, (cb as f8.g_2).a)
        assertEquals(640 to 480, size)
        assertSame(surface, req.surface)
        // Three further requests are ended right away; each surface must be released, and the
        // release work must start at most one new thread named with the "pool-" prefix used by the
        // default executor thread factory, so one thread per request fails the check.
        val before = Thread.getAllStackTraces().keys
        val ended = (1..3).map { SurfaceRequest(Size(4, 4)).also { r -> DispatchAdapter(lf.m_2(), object : SurfaceProducer {
            override val surface = Surface(SurfaceTexture(0))
            override fun setCallback(c: SurfaceProducer.Callback?) {}
            override fun setSize(w: Int, h: Int) {}
        }).d(r); r.willNotProvideSurface() } }
        // Polls for up to five seconds because the surfaces are released asynchronously rather
        // than on the main looper that idle() drains.
        val until = System.currentTimeMillis() + 5000
        while (ended.any { it.surface.isValid } && System.currentTimeMillis() < until) Thread.sleep(10)
        assertTrue(ended.none { it.surface.isValid })
        assertTrue(Thread.getAllStackTraces().keys.count { it !in before && it.name.startsWith("pool-") } <= 1)
    }

    /**
     * Every InputImage handed to a scanner's model, in order.
     */
    private val seen = ArrayList<InputImage>()
    /**
     * Builds an lf.m_2 with the given s and wraps its model k so each input image is recorded
     * before the original model processes it.
     */
    private fun scanner(s: Long = 0L) = lf.m_2(s = s).apply { val model = k!!; k = lf.m_2.P { seen.add(it); model.process(it) } }

    /**
     * A frame rotated 90 must reach the model as its media image, leave l empty, be closed and set
     * m; a second frame while m is set is closed without reaching the model, and m clears after
     * 500 ms of looper time, matching s = 500.
     */
    @Test
    fun fNormalFrameGatesAndSucceeds() {
        val m = scanner(500L)
        val img = image()
        val proxy = ImageProxy(CameraImage(img, null), ImageProxy.Info(90))
        DispatchAdapter(m, 0).f(proxy)
        idle()
        assertSame(img, seen.single().mediaImage)
        assertEquals(emptyList<Any>(), m.l)
        assertTrue(img.closed)
        assertTrue(m.m)
        val gated = ImageProxy(CameraImage(image(), null), ImageProxy.Info(0))
        DispatchAdapter(m, 0).f(gated)
        assertTrue(gated.image.closed)
        assertEquals(1, seen.size)
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        assertFalse(m.m)
    }

    /**
     * With q set the frame reaches the model as a bitmap with no media image; a failing model must
     * leave its exception in o and clear m, and after a successful run the bitmap must be
     * recycled.
     */
    @Test
    fun fBitmapPathAndFailure() {
        val boom = Exception("model")
        val m = lf.m_2(lf.m_2.P { seen.add(it); Tasks.forException(boom) })
        m.q = true
        m.r = mf.c_2.CONTINUOUS
        DispatchAdapter(m, 0).f(ImageProxy(CameraImage(image(), null), ImageProxy.Info(0)))
        idle()
        assertNotNull(seen.single().bitmap)
        assertNull(seen.single().mediaImage)
        assertSame(boom, m.o)
        assertFalse(m.m)
        val ok = scanner()
        ok.q = true
        DispatchAdapter(ok, 0).f(ImageProxy(CameraImage(image(), null), ImageProxy.Info(0)))
        idle()
        assertTrue(seen.last().bitmap!!.isRecycled)
    }

    /**
     * A frame whose capture info reports the given focus state with both other states converged,
     * the case the buffer accepts by default.
     */
    private fun frame(focus: h0.s_2 = h0.s_2.LOCKED_FOCUSED) =
        CameraImage(null, n0.b_2(n0.b_2.R(focus, h0.r_2.CONVERGED, h0.t_2.CONVERGED)))

    /**
     * Feeds one frame to g through a fresh h0.g1_2 whose q holds only that frame.
     */
    private fun feed(p: m.r0_2, f: CameraImage) = DispatchAdapter(p, 0).g(h0.g1_2().apply { q.add(f) })

    /**
     * Four focused, converged frames leave the last three in the buffer, newest first, and with d
     * set the evicted first frame is closed; a SCANNING frame is closed and never buffered, so the
     * size stays 3.
     */
    @Test
    fun gBuffersFocusedConvergedFrames() {
        val p = m.r0_2(m.r0_2.B(d = io.flutter.plugins.firebase.firestore.p_2()))
        val frames = List(4) { frame() }
        frames.forEach { feed(p, it) }
        val buf = p.c.b as ArrayDeque<*>
        assertEquals(frames.drop(1).reversed(), buf.toList())
        assertTrue(frames[0].closed)
        val blurry = frame(focus = h0.s_2.SCANNING)
        feed(p, blurry)
        assertTrue(blurry.closed)
        assertEquals(3, buf.size)
    }

    /**
     * Without d the buffer still caps at three, but the evicted frame stays open; PASSIVE_FOCUSED
     * frames are accepted as well.
     */
    @Test
    fun gWithoutDKeepsRemovedOpen() {
        val p = m.r0_2(m.r0_2.B())
        val frames = List(4) { frame(focus = h0.s_2.PASSIVE_FOCUSED) }
        frames.forEach { feed(p, it) }
        assertEquals(3, (p.c.b as ArrayDeque<*>).size)
        assertFalse(frames[0].closed)
    }

    /**
     * Posts a one-item batch through u6.b_2 built with the encoder and 5000, optionally with an
     * API key, and answers the parsed response.
     */
    private fun post(url: String, key: String?, body: Any? = "hi", enc: xb.d_2 = xb.d_2()) =
        DispatchAdapter(u6.b_2(u6.b_2.S(enc), 5000), 0).sendRequest(r8.g_2(URL(url), v6.m_2(listOf(body)), key))

    /**
     * A loopback server records each request's headers and gunzipped body, replies with the status
     * named in the path, adds Location for redirect codes and gzips its reply only when an API key
     * was sent.
     */
    @Test
    fun sendRequestPostsAndAnswers() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val heads = ArrayList<Map<String, String?>>()
        val bodies = ArrayList<String>()
        server.createContext("/") { ex ->
            heads.add(listOf("Content-Encoding", "Content-Type", "X-Goog-Api-Key").associateWith { ex.requestHeaders.getFirst(it) })
            bodies.add(GZIPInputStream(ex.requestBody).readBytes().decodeToString())
            // The path "/200" becomes status 200, so each URL picks the response code.
            val code = ex.requestURI.path.drop(1).toInt()
            if (code in listOf(301, 302, 307)) ex.responseHeaders.add("Location", "http://127.0.0.1/next")
            val gz = ex.requestHeaders.getFirst("X-Goog-Api-Key") != null
            if (gz) ex.responseHeaders.add("Content-Encoding", "gzip")
            // Only 200 carries a JSON body; other codes send none, signalled by length -1 in
            // sendResponseHeaders.
            var out = if (code == 200) "{\"nextRequestWaitMillis\":42}".toByteArray() else ByteArray(0)
            if (gz) out = ByteArrayOutputStream().also { b -> GZIPOutputStream(b).use { it.write(out) } }.toByteArray()
            ex.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"
        try {
            // Expects a gzip JSON body, the key header when one is given, and
            // nextRequestWaitMillis parsed into c as 42, with or without a compressed reply.
            val ok = post(base + "200", "k1")
            assertEquals(200, ok.a)
            assertEquals(42L, ok.c)
            assertEquals(mapOf("Content-Encoding" to "gzip", "Content-Type" to "application/json", "X-Goog-Api-Key" to "k1"), heads[0])
            assertEquals("{\"a\":[\"hi\"]}", bodies[0])
            assertEquals(42L, post(base + "200", null).c)
            // A 404 gives no redirect URL, and a null key sends no key header.
            val missing = post(base + "404", null)
            assertEquals(404, missing.a)
            assertNull(missing.b)
            assertNull(heads[2]["X-Goog-Api-Key"])
            // Each redirect code must expose the Location header as b.
            for (code in listOf(301, 302, 307)) {
                val r = post(base + code, null)
                assertEquals(code, r.a)
                assertEquals(URL("http://127.0.0.1/next"), r.b)
            }
            // An encoder that throws for Bad must turn the post into a 400 answer.
            class Bad
            val bad = xb.d_2(a = mapOf(Bad::class.java to { _: Any? -> throw vb.b_2("cannot encode") }))
            assertEquals(400, post(base + "200", null, Bad(), bad).a)
        } finally {
            server.stop(0)
        }
        // Once the server is stopped the connection fails, which must answer 500.
        assertEquals(500, post(base + "200", null).a)
    }

    /**
     * Calls i with resolver key, credentials and stored-factor key, then idles the main looper so
     * the reply arrives.
     */
    private fun signIn(key: String, creds: d0_2?, token: String?): ArrayList<Any?> {
        val replies = ArrayList<Any?>()
        DispatchAdapter(io.flutter.plugins.firebase.auth.l0_2(), 0).i(arrayListOf(key, creds, token), { replies.add(it) })
        idle()
        return replies
    }

    /**
     * Inline credentials put the verification id, the resolver's session and hint into the request
     * with no tenant; null credentials use the stored factor and carry the tenant set on the auth
     * instance.
     */
    @Test
    fun iFinalizesSecondFactorSignIn() {
        ia.g_2.apps["mfa"] = ia.g_2("mfa")
        k.c["r1"] = ab.i_2(ab.i_2.S("session-1"), "mfa", "hint")
        k.d["stored"] = za.z_2("totp")
        val auth = FirebaseAuth.getInstance(ia.g_2.f("mfa"))
        auth.k_2 = "tenant"
        val inline = signIn("r1", d0_2("vid", "123456"), "stored")
        val sent = auth.e.sent.last() as Req
        assertEquals("vid", (sent.a as za.w_2).a.a)
        assertNull(sent.c)
        assertEquals("session-1", sent.b)
        assertEquals("hint", sent.d)
        assertSame(sent, (inline.single() as List<*>)[0])
        signIn("r1", null, "stored")
        val stored = auth.e.sent.last() as Req
        assertSame(k.d["stored"], stored.a)
        assertEquals("tenant", stored.c)
    }

    /**
     * An unknown resolver key replies with an error list mentioning "Resolver not found"; a stored
     * factor of an unsupported type throws instead of replying.
     */
    @Test
    fun iReportsBadInput() {
        val replies = signIn("nobody", null, null)
        assertTrue(((replies.single() as List<*>)[0] as String).contains("Resolver not found"))
        ia.g_2.apps["mfa2"] = ia.g_2("mfa2")
        k.c["r2"] = ab.i_2(ab.i_2.S("s"), "mfa2")
        k.d["odd"] = za.q_2()
        assertThrows(IllegalArgumentException::class.java) { signIn("r2", null, "odd") }
    }

    /**
     * An empty originalExternalTransactionId must come out as null, the token passes through, and
     * product types map subs to SUBS while inapp and any other type become INAPP.
     */
    @Test
    fun notifyAlternativeBilling() {
        val sent = ArrayList<Pair<String, Any?>>()
        val wrapper = sg.g_2 { ch, msg, _ -> sent.add(ch to msg) }
        val json = JSONObject().put("originalExternalTransactionId", "").put("externalTransactionToken", "tk")
        val products = arrayListOf(f6.t_2("p1", "subs", "o1"), f6.t_2("p2", "inapp", null), f6.t_2("p3", "other", null))
        DispatchAdapter(wrapper, 0).notifyAlternativeBilling(s0_2(json, products))
        val (channel, msg) = sent.single()
        assertEquals("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling", channel)
        val d = (msg as List<*>).single() as sg.v0_2
        assertNull(d.a)
        assertEquals("tk", d.b)
        assertEquals(listOf(sg.h0_2.SUBS, sg.h0_2.INAPP, sg.h0_2.INAPP), d.c.map { it.c })
    }

    /**
     * onMethodCall must reach the activity's handler: the package name for getPackageName, "none"
     * for any other method.
     */
    @Test
    fun onMethodCallReachesActivity() {
        val act = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val result = Rec()
        DispatchAdapter(act, 0).onMethodCall(bg.o_2("getPackageName"), result)
        DispatchAdapter(act, 0).onMethodCall(bg.o_2("other"), result)
        assertEquals(listOf(act.packageName, "none"), result.got)
    }

    /**
     * setZoom answers false without camera info and true once a camera exists even without a
     * control; a present control receives the ratio.
     */
    @Test
    fun setZoomRules() {
        assertFalse(DispatchAdapter(lf.r_2(lf.r_2.In(null)), 0).setZoom(2f))
        assertTrue(DispatchAdapter(lf.r_2(lf.r_2.In(lf.r_2.Cam(null))), 0).setZoom(2f))
        val ctl = h0.b_2()
        assertTrue(DispatchAdapter(lf.r_2(lf.r_2.In(lf.r_2.Cam(ctl))), 0).setZoom(2.5f))
        assertEquals(2.5f, ctl.z)
    }
}
