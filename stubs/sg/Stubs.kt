// Stand-in for the in-app purchase plugin's pigeon classes (not served).
package sg

enum class h0_2 { INAPP, SUBS }
class w0_2(@JvmField val a: String, @JvmField val b: String?, @JvmField val c: h0_2)
class v0_2(@JvmField val a: String?, @JvmField val b: String, @JvmField val c: List<w0_2>)
class g_2(@JvmField val a: xc.v_2.M) { companion object { @JvmField val b: Lazy<Any?> = lazy { bg.n_2() } } }
class f_2(@JvmField val a: Any?, @JvmField val b: String, @JvmField val c: Int) : (Any?) -> Unit {
    class E(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Exception(message)
    override fun invoke(p: Any?) {
        @Suppress("UNCHECKED_CAST") val cb = a as (Any?) -> Unit
        /**
         * A void reply succeeds with null here, where Pigeon's generated code passes Unit.
         */
        cb(when {
            p !is List<*> -> Result.failure<Any?>(E("channel-error", "Unable to establish connection on channel: '$b'.", "")) 
            p.size > 1 -> Result.failure<Any?>(E(p[0].toString(), p[1] as String?, p[2]))
            else -> Result.success<Any?>(null)
        })
    }
}
