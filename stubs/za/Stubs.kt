// Stand-in for Firebase Auth's multi-factor classes (not served).
package za

open class q_2
class s_2(@JvmField val a: String, @JvmField val b: String) { companion object { @JvmStatic fun w(id: String, code: String) = s_2(id, code) } }
class w_2(@JvmField val a: s_2) : q_2()
class z_2(@JvmField val a: Any?) : q_2()
class g_2(@JvmField val a: com.google.firebase.auth.FirebaseAuth)
