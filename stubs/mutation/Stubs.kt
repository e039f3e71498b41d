// Stand-in for Firestore's mutation batches; also Firestore's mutation model, applied to in-memory documents (not served).
package mutation

import com.google.firebase.firestore.h0_2
import com.google.firebase.firestore.i0
import com.google.firebase.firestore.u_2

class OpBatch(@JvmField val batchId: Int, @JvmField val ops: List<*> = emptyList<Any?>())
class WriteOp(@JvmField val key: Any?)

typealias Docs = MutableMap<Any?, MutableMap<String, Any?>>
class Precondition(@JvmField val exists: Boolean?) { companion object {
    @JvmField val NONE = Precondition(null); @JvmStatic fun exists(e: Boolean) = Precondition(e) } }
abstract class Mutation(@JvmField val key: Any?, @JvmField val precondition: Precondition) {
    fun apply(docs: Docs) {
        val p = precondition.exists
        if (p != null && p != docs.containsKey(key)) throw i0(if (p) "No document to update: $key" else "Document already exists: $key", if (p) h0_2.NOT_FOUND else h0_2.ALREADY_EXISTS)
        applyTo(docs) }
    protected abstract fun applyTo(docs: Docs) }
class DeleteMutation(key: Any?, precondition: Precondition) : Mutation(key, precondition) {
    override fun applyTo(docs: Docs) { docs.remove(key) } }
class PatchMutation(key: Any?, @JvmField val data: Any?, @JvmField val mask: Any?, precondition: Precondition, @JvmField val transforms: Any?) : Mutation(key, precondition) {
    /**
     * The transforms argument is never applied here, whereas Firestore's PatchMutation also
     * applies its field transforms.
     */
    @Suppress("UNCHECKED_CAST") override fun applyTo(docs: Docs) {
        val src = data as Map<String, Any?>
        if (mask == null) { docs[key] = deepCopy(src); return }
        val doc = docs[key] ?: HashMap()
        for (f in mask as List<u_2>) { val v = getPath(src, f.segments); if (v === Absent) removePath(doc, f.segments) else setPath(doc, f.segments, v) }
        docs[key] = doc } }
object Absent
@Suppress("UNCHECKED_CAST") fun deepCopy(m: Map<String, Any?>): MutableMap<String, Any?> = HashMap(m.mapValues { (_, v) -> if (v is Map<*, *>) deepCopy(v as Map<String, Any?>) else v })
fun getPath(m: Map<String, Any?>, p: List<String>): Any? { var cur: Any? = m
    for (s in p) { if (cur !is Map<*, *> || !cur.containsKey(s)) return Absent; cur = cur[s] }; return cur }
@Suppress("UNCHECKED_CAST") fun setPath(m: MutableMap<String, Any?>, p: List<String>, v: Any?) { var cur = m
    for (s in p.dropLast(1)) cur = (cur[s] as? MutableMap<String, Any?>) ?: HashMap<String, Any?>().also { cur[s] = it }
    cur[p.last()] = v }
@Suppress("UNCHECKED_CAST") fun removePath(m: MutableMap<String, Any?>, p: List<String>) { var cur = m
    for (s in p.dropLast(1)) cur = cur[s] as? MutableMap<String, Any?> ?: return
    cur.remove(p.last()) }
@Suppress("UNCHECKED_CAST") fun leafPaths(m: Map<String, Any?>, prefix: List<String> = listOf()): List<u_2> = m.flatMap { (k, v) ->
    if (v is Map<*, *> && v.isNotEmpty()) leafPaths(v as Map<String, Any?>, prefix + k) else listOf(u_2(prefix + k)) }
