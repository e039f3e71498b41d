// Stand-in for a pigeon reply mapper (not served).
package ig

class i_2(@JvmField val a: ArrayList<Any?>, @JvmField val b: com.google.android.gms.internal.firebase_auth_api.eb_2, @JvmField val c: Int) {
    fun a(error: Any?) { b.a(error) }
    fun b(result: Any?) { a.add(0, result); b.a(a) }
}
