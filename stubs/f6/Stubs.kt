// Stand-in for document codec and product classes (not served).
package f6

class d_2 {
    companion object {
        @JvmStatic fun j(schema: Any?): List<String> = (schema as List<*>).map { it.toString() }
        @JvmStatic fun g(doc: Any?, codec: List<String>): Map<String, Any?> = codec.zip(doc as List<*>).toMap()
    }
}
class t_2(@JvmField val a: String, @JvmField val b: String, @JvmField val c: String?)
