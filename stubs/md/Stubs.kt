// Stand-in for Remote Config's interop registry (not served).
package md

class j_2(@JvmField val m: MutableMap<String, L> = HashMap()) {
    fun b(name: String): L = m.getValue(name)
    class L(@JvmField val i: C)
    class C(@JvmField var a: Any?, @JvmField var c: Any?, @JvmField var d: Any? = HashSet<Any?>())
}
