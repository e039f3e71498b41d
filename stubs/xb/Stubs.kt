// Stand-in for the JSON data encoder (not served).
package xb

import org.json.JSONObject

class d_2(@JvmField val a: Map<Class<*>, (Any?) -> Any?> = emptyMap(), @JvmField val b: Map<Class<*>, (Any?) -> Any?> = emptyMap(), @JvmField val c: ((Any?) -> Any?)? = null, @JvmField val d: Boolean = false)
class e(@JvmField val b: java.io.Writer, @JvmField val a: Map<Class<*>, (Any?) -> Any?>, @JvmField val c: Map<Class<*>, (Any?) -> Any?>, @JvmField val d: ((Any?) -> Any?)?, @JvmField val f: Boolean) {
    fun h(v: Any?): e { b.write(json(v)); return this }
    fun j() { b.flush() }
    /**
     * With no encoder or fallback, public fields are written by reflection, where Firebase's JSON
     * encoder throws an EncodingException.
     */
    private fun json(v: Any?): String = when (v) {
        null -> "null"
        is String, is Char, is Enum<*> -> JSONObject.quote(v.toString())
        is Number, is Boolean -> v.toString()
        is Map<*, *> -> v.entries.filter { !f || it.value != null }.joinToString(",", "{", "}") { JSONObject.quote(it.key.toString()) + ":" + json(it.value) }
        is Iterable<*> -> v.joinToString(",", "[", "]") { json(it) }
        is Array<*> -> json(v.asList())
        else -> (a[v.javaClass] ?: c[v.javaClass] ?: d)?.let { json(it(v)) } ?: json(v.javaClass.fields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.associate { it.name to it.get(v) })
    }
}
