// Stand-in for App Check's token classes (not served).
package sa

class b_2(@JvmField val a: String, @JvmField val b: Long, @JvmField val c: Long) {
    companion object {
        @JvmStatic fun b(token: String): b_2 {
            val j = org.json.JSONObject(String(android.util.Base64.decode(token.split(".")[1], android.util.Base64.URL_SAFE)))
            val iat = j.optLong("iat") * 1000L
            return b_2(token, iat, j.optLong("exp") * 1000L - iat)
        }
    }
}
class c_2(@JvmField val a: String) { companion object { @JvmStatic fun a(t: b_2): c_2 = c_2(t.a) } }
class e(@JvmField val i: java.util.concurrent.Executor, @JvmField val f: F) : ua.b_2 {
    @JvmField var m: b_2? = null
    @JvmField var n: Any? = null
    @JvmField val d = ArrayList<Any?>()
    @JvmField val c = ArrayList<Any?>()
    fun a(l: ua.a_2) { c.add(l) }
    class R(@JvmField val h: android.os.Handler? = null, @JvmField val r: Runnable? = null) {
        @JvmField var d = -1L
        fun b(delay: Long) { d = delay; if (h != null && r != null) h.postDelayed(r, maxOf(0L, delay)) }
    }
    class F(@JvmField val a: R, @JvmField var on: Boolean = true) { @JvmField var e = 0L; fun b(): Boolean = on }
}
