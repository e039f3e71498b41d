// Stand-in for Firestore's bundle classes (not served): metadata, a line-per-element JSON reader and the loader.
package bundle

import com.google.firebase.firestore.t0_2
import com.google.firebase.firestore.u0_2
import core.Engine
import org.json.JSONObject
import support.Target
import java.io.ByteArrayOutputStream
import java.io.InputStream

open class BundleInfo(@JvmField val id: String, @JvmField val version: Int = 0, @JvmField val totalDocuments: Int = 0, @JvmField val totalBytes: Long = 0)

open class BundleMetadata(@JvmField val bundleId: String, @JvmField val createTime: Long, totalDocuments: Int, totalBytes: Long) : BundleInfo(bundleId, 0, totalDocuments, totalBytes)
class BundledQuery(@JvmField val target: Target, @JvmField val limitType: Any?)
class NamedQuery(@JvmField val name: String, @JvmField val bundledQuery: BundledQuery)
class BundleDocument(@JvmField val key: String, @JvmField val data: Map<String, Any?>)
class BundleReader(@JvmField val input: InputStream) {
    @JvmField var metadata: BundleMetadata? = null
    @JvmField var bytesRead = 0L
    @JvmField var failure: String? = null
    fun fail(message: String) { failure = message }
    /**
     * Elements here are split on newlines, and blank lines are skipped. Firestore's real bundle
     * format instead puts each element's byte length in front of its JSON.
     */
    fun readElement(): Any? {
        val buf = ByteArrayOutputStream(); var c: Int
        while (true) { c = input.read(); if (c < 0) break; bytesRead++; if (c == '\n'.code) break; buf.write(c) }
        if (buf.size() == 0) return if (c < 0) null else readElement()
        val o = JSONObject(buf.toString("UTF-8"))
        // Each line is checked for a metadata, namedQuery or document key, in that order. A line
        // with none of them is returned as its raw JSONObject.
        o.optJSONObject("metadata")?.let { return BundleMetadata(it.getString("id"), it.optLong("createTime"), it.optInt("totalDocuments"), it.optLong("totalBytes")) }
        o.optJSONObject("namedQuery")?.let { return NamedQuery(it.getString("name"), BundledQuery(
            Target(it.optString("path"), it.opt("collectionGroup"), null, null, it.optLong("limit", -1L), null, null), it.optString("limitType", "LIMIT_TO_FIRST"))) }
        o.optJSONObject("document")?.let { val f = it.optJSONObject("fields") ?: JSONObject()
            return BundleDocument(it.getString("name"), f.keys().asSequence().associateWith { k -> f.get(k) }) }
        return o } }
class BundleLoader(@JvmField val localStore: Engine, @JvmField val metadata: BundleMetadata) {
    @JvmField val documents = LinkedHashMap<String, Map<String, Any?>>()
    @JvmField val queries = ArrayList<NamedQuery>()
    private var bytes = 0L
    fun addElement(element: Any?, size: Long): u0_2? { bytes += size
        when (element) { is NamedQuery -> queries.add(element)
            is BundleDocument -> { documents[element.key] = element.data; return u0_2(documents.size, metadata.totalDocuments, bytes, metadata.totalBytes, null, t0_2.RUNNING) } }
        return null }
    fun applyChanges(): Map<String, Map<String, Any?>> { synchronized(localStore) {
        documents.forEach { (k, v) -> localStore.docs[k] = mutation.deepCopy(v) }; queries.forEach { localStore.namedQueries[it.name] = it } }
        return documents } }
