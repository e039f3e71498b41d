// Stand-in for Flutter's plugin.common channel classes (not served).
package bg

interface b_2 { fun i(input: Any?, listener: com.google.android.gms.internal.firebase_auth_api.eb_2) }
interface p_2 { fun onMethodCall(call: o_2, result: q_2) }
open class n_2 { open fun a(v: Any?): Any? = v }
class o_2(@JvmField val a: String, @JvmField val b: Any? = null)
interface q_2 { fun success(r: Any?); fun error(code: String, msg: String?, details: Any?); fun notImplemented() }
