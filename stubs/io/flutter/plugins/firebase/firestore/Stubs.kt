// Stand-in for the Flutter Firestore plugin's instance cache and pigeon messages (not served).
package io.flutter.plugins.firebase.firestore

import java.util.concurrent.ConcurrentHashMap

import com.google.firebase.firestore.FirebaseFirestore

enum class k { SERVER, CACHE }
enum class l_2 { COUNT, SUM, AVERAGE }
class i_2(@JvmField var a: l_2? = null, @JvmField var b: String? = null)
class j_2(@JvmField var b: String? = null, @JvmField var c: Double? = null) {
    @JvmField var type: l_2? = null
    fun a(t: l_2) { type = t }
}
class w_2(@JvmField var a: Any? = null, @JvmField var b: Any? = null)
class x_2(@JvmField var a: String? = null, @JvmField var b: Long? = null, @JvmField var c: Long? = null, @JvmField var d: Map<String, Any?>? = null)
class y_2(@JvmField var a: List<x_2>? = null, @JvmField var b: Long? = null)

open class p_2

class q_2(@JvmField val appName: String = "[DEFAULT]")
enum class g0_2 { ENABLE_INDEX_AUTO_CREATION, DISABLE_INDEX_AUTO_CREATION, DELETE_ALL_INDEXES }
enum class e0_2 { SET, UPDATE, DELETE_TYPE }
class PigeonSetOptions(@JvmField val a: Boolean? = null, @JvmField val b: List<*>? = null)
class c0_2(@JvmField val a: e0_2, @JvmField val b: String, @JvmField val c: Any? = null, @JvmField val d: PigeonSetOptions = PigeonSetOptions())
class n_2(@JvmField val a: String, @JvmField val b: Any? = null, @JvmField val c: PigeonSetOptions = PigeonSetOptions(), @JvmField val d: Any? = null, @JvmField val e: Any? = null)
class g_2 { companion object { @JvmField val Y = ConcurrentHashMap<String, FirebaseFirestore>()
    @JvmStatic fun a(app: q_2?): FirebaseFirestore = Y.computeIfAbsent(app?.appName ?: "[DEFAULT]") { FirebaseFirestore(it) } } }
