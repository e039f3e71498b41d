// Stand-in for Firestore's client classes (not served): documents kept in the app's client, aggregate fields and snapshots.
package com.google.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource
import mutation.*
import app.tasks2.PluginTask
import bundle.BundleReader

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import datastore.Aggregates
import firebaseapp.TimePoint

class s_2(@JvmField var listener: Any? = null)
class r0_2(@JvmField var b: Sink) { class Sink(@JvmField var b: Any?) }

open class d_2(@JvmField val b: u_2?, @JvmField val op: String) {
    @JvmField val c: String = if (b == null) op else op + "_" + b.path
    fun a(): String = b?.path ?: ""
}
class b_2 : d_2(null, "count")
class c_2(path: u_2, op: String) : d_2(path, op)
class a_2(path: u_2, op: String) : d_2(path, op)
class h1_2 : ArrayList<Any?>()
enum class g_2 { SERVER }
class f_2(@JvmField val data: Map<String, Any?>) {
    fun a(): Long = data["count"] as Long
    fun b(field: d_2): Any? = data[field.c]
    fun c(field: d_2): Any? = data[field.c]
}
class e(@JvmField val db: FirebaseFirestore, @JvmField val collection: String, @JvmField val fields: List<d_2>) {
    fun a(source: g_2): Task<f_2> {
        val docs = db.collection(collection).values
        // Computed from every document directly under the collection in the in-memory store; the
        // Firestore client runs aggregations on the backend.
        return Tasks.forResult(f_2(fields.associate { it.c to Aggregates.compute(it.op, it.b?.path, docs) }))
    }
}
class p_2(@JvmField val path: String) { fun d() = path }
class DataWriter { fun u(fields: Any?): Map<String, Any?>? = (fields as Map<String, Any?>?)?.let { LinkedHashMap(it) } }
class f1(@JvmField val a: DataWriter, @JvmField val b: Any?, @JvmField val c: TimePoint?, @JvmField val d: TimePoint?, @JvmField val e: p_2?)
class c1_2(@JvmField val a: TimePoint?, @JvmField val b: List<f1>)
class n1_2(@JvmField val documents: List<Pair<String, Map<String, Any?>>>)
class k1_2(@JvmField val db: FirebaseFirestore, @JvmField val collection: String, @JvmField val limit: Long = -1, @JvmField val limitType: Any? = null) {
    // Documents in key order, at most limit of them (-1: all): the last ones for LIMIT_TO_LAST, else the first ones.
    fun c(source: Any?): Task<n1_2> { val all = db.collection(collection).toSortedMap().map { it.key to it.value }
        val n = if (limit < 0) all.size else minOf(limit, all.size.toLong()).toInt()
        return Tasks.forResult(n1_2(if (limitType.toString() == "LIMIT_TO_LAST") all.takeLast(n) else all.take(n))) }
}
class FirebaseFirestore(@JvmField val name: String = "[DEFAULT]") {
    @JvmField var b: Any? = null; @JvmField var c: Any? = null; @JvmField var d: Any? = null
    // One document store per app: the local store of the client that k_2 makes.
    val docs: MutableMap<Any?, MutableMap<String, Any?>> get() = client().localStore.docs
    private fun client(): core.Client { k_2.F(); return k_2.c as core.Client }
    @Suppress("UNCHECKED_CAST") val documents: Map<String, Map<String, Any?>> get() = synchronized(docs) { HashMap(docs) as Map<String, Map<String, Any?>> }
    fun collection(path: String) = documents.filterKeys { it.substringBeforeLast('/') == path }
    @JvmField val writer = DataWriter()
    // Named queries and bundles go through the client's own loader and lookup (PluginTask kinds 4 and 5).
    fun f(name: String?): Task<k1_2?> { val found = TaskCompletionSource<Any?>(); PluginTask(client(), name, found, 4).run()
        return Tasks.forResult((found.task.result as core.Query?)?.let { k1_2(this, it.path as String, (it.limit as Number?)?.toLong() ?: -1, it.limitType) }) }
    @JvmField val k_2 = android.support.v4.media.session.v_2()
    @JvmField var m_3: index.Holder? = null
    @JvmField val j = Settings()
    @JvmField val h = UserDataReader()
    /**
     * Any path string is accepted; the Firestore client's document() throws
     * IllegalArgumentException for a path with an odd number of segments.
     */
    fun d(path: String) = DocumentReference(this, path)
    fun k(document: DocumentReference) = require(document.firestore === this) { "Provided document reference is from a different Cloud Firestore instance." }
    fun i(bundle: String): Task<Any?> { val load = s0_2(); PluginTask(client(), BundleReader(bundle.byteInputStream()), load, 5).run(); return load.completion.task }
    fun commit(mutations: List<Mutation>): Task<Void?> { synchronized(docs) {
        val copy: MutableMap<Any?, MutableMap<String, Any?>> = HashMap(docs.mapValues { deepCopy(it.value) })
        try { mutations.forEach { it.apply(copy) } } catch (e: Exception) { return Tasks.forException(e) }
        // Each written document keeps its first write time and gets a new update time (epoch ms).
        val now = System.currentTimeMillis()
        copy.forEach { (k, v) -> if (docs[k] != v) times[k] = (times[k]?.first ?: now) to now }
        docs.clear(); docs.putAll(copy) }; return Tasks.forResult(null) }
    @JvmField val times = HashMap<Any?, Pair<Long, Long>>() }

enum class h0_2 { OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED }
open class i0 @JvmOverloads constructor(message: String?, @JvmField val a: h0_2, cause: Throwable? = null) : Exception(message, cause) { val code: h0_2 get() = a }
class o1_2(@JvmField val a: Int) : (Any?) -> Unit { @JvmField var b: Any? = null; override fun invoke(r: Any?) { b = r } }

data class u_2(@JvmField val segments: List<String>) { override fun toString() = path
    val path: String get() = segments.joinToString(".")
    /**
     * Splits without checks, so "a..b" gives an empty segment; the library's dot-separated field
     * path parser throws IllegalArgumentException for empty segments.
     */
    companion object { @JvmStatic fun b(path: String) = u_2(path.split('.'))
        // requireNotNull throws IllegalArgumentException here, where the library's null check with
        // this message throws NullPointerException.
        @JvmStatic fun a(path: String?) = b(requireNotNull(path) { "Provided field path must not be null." }) } }
class s1_2(@JvmField val merge: Boolean, @JvmField val fields: List<u_2>?) {
    fun mutation(key: Any?, data: Map<String, Any?>): Mutation = PatchMutation(key, data, if (!merge) null else fields ?: leafPaths(data), Precondition.NONE, null)
    companion object { @JvmField val c = s1_2(false, null); @JvmField val d = s1_2(true, null); @JvmStatic fun a(fields: List<u_2>) = s1_2(true, fields) } }
enum class u1_2 { DEFAULT, SERVER, CACHE }
open class z0_2(@JvmField val sizeBytes: Long = 104857600L)
class Settings(@JvmField var c: Boolean = true, @JvmField var e: Any? = null)
class ParsedUpdate(@JvmField val data: Map<String, Any?>, @JvmField val mask: List<u_2>, @JvmField val transforms: List<Any?>)
class UserDataReader { fun p(args: List<Any?>): ParsedUpdate {
    val data = HashMap<String, Any?>(); val mask = ArrayList<u_2>()
    for (i in args.indices step 2) { val f = args[i].let { if (it is String) u_2.b(it) else it as u_2 }; mask.add(f); setPath(data, f.segments, args[i + 1]) }
    return ParsedUpdate(data, mask, listOf()) } }
class r_2(@JvmField val reference: DocumentReference, @JvmField val data: Map<String, Any?>?) { fun exists() = data != null }
class DocumentReference(@JvmField val firestore: FirebaseFirestore, @JvmField val a: String) {
    fun b(): Task<Void?> = firestore.commit(listOf(DeleteMutation(a, Precondition.NONE)))
    /**
     * The source is ignored and every read uses the in-memory store; the client's get(Source)
     * reads only the server for SERVER and only the cache for CACHE.
     */
    fun c(source: u1_2): Task<Any?> = Tasks.forResult(r_2(this, synchronized(firestore.docs) { firestore.docs[a]?.let { deepCopy(it) } }))
    fun e(data: Map<String, Any?>, options: s1_2): Task<Void?> = firestore.commit(listOf(options.mutation(a, data)))
    /**
     * An odd count of field and value arguments fails in p with IndexOutOfBoundsException; the
     * library's update throws IllegalArgumentException for a missing value.
     */
    fun f(field: Any?, value: Any?, vararg more: Any?): Task<Void?> { val p = firestore.h.p(listOf(field, value) + more)
        return firestore.commit(listOf(PatchMutation(a, p.data, p.mask, Precondition.exists(true), p.transforms))) } }
class b1_2(@JvmField val b: TaskCompletionSource<Any?> = TaskCompletionSource())
enum class t0_2 { RUNNING, SUCCESS, ERROR }
data class u0_2(@JvmField val documentsLoaded: Int, @JvmField val totalDocuments: Int, @JvmField val bytesLoaded: Long, @JvmField val totalBytes: Long, @JvmField val exception: Exception?, @JvmField val state: t0_2)
class s0_2 { @JvmField val completion = TaskCompletionSource<Any?>(); @JvmField var progress: u0_2? = null; @JvmField val listeners = ArrayList<(u0_2) -> Unit>()
    fun c(p: u0_2) { progress = p; listeners.toList().forEach { it(p) } }
    fun b(p: u0_2) { c(p); completion.setResult(p) }
    fun a(e: Exception) { progress?.let { c(it.copy(exception = e, state = t0_2.ERROR)) }; completion.setException(e) } }
