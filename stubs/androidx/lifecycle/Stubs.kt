// Stand-in for AndroidX LiveData and its observer (not served).
package androidx.lifecycle
fun interface e0_2 { fun a(value: Any?) }
open class LiveData { @JvmField val observers = ArrayList<e0_2>(); @JvmField var value: Any? = null
    fun j(observer: e0_2) { observers.add(observer); if (value != null) observer.a(value) }
    fun post(v: Any?) { value = v; observers.toList().forEach { it.a(v) } } }
