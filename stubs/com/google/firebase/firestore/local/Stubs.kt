// Stand-in for Firestore's local store classes; also Firestore's local store types: write result, target data and target cache (not served).
package com.google.firebase.firestore.local

import bundle.BundleInfo
import collections.KeySet
import com.google.protobuf.l_2
import mutation.OpBatch
import sync.CoreComponent

class w_2(@JvmField val batches: MutableList<Any?> = mutableListOf(), @JvmField var token: l_2? = null) {
    fun f(): Int = (batches.lastOrNull() as OpBatch?)?.batchId ?: -1
    fun k(): List<Any?> = ArrayList(batches)
    fun c(t: l_2?) { token = t }
}
class j_2(@JvmField val store: CoreComponent, @JvmField val which: Int) : Runnable { override fun run() { store.started.add(which) } }
class k(@JvmField val store: CoreComponent, @JvmField val indexes: List<Any?>, @JvmField val kind: Int) : Runnable { override fun run() { store.indexes = ArrayList(indexes) } }
class u0_2(@JvmField val docs: MutableMap<Any?, Any?> = HashMap()) { fun d(keys: KeySet): Map<Any?, Any?> = keys.keys.associateWith { docs[it] } }
class a_2(@JvmField val bundles: MutableMap<String, BundleInfo> = HashMap()) { fun c(info: BundleInfo) { bundles[info.id] = info } }
class o0_2 {
    companion object {
        @JvmField val stores: MutableMap<Any?, Any?> = HashMap()
        @JvmStatic @Throws(com.google.firebase.firestore.i0::class)
        fun o(context: Any?, databaseId: Any?, persistenceKey: Any?) { val key = listOf(databaseId, persistenceKey)
            if (stores[key] == true) throw com.google.firebase.firestore.i0("Failed to clear persistence: the store is open.", com.google.firebase.firestore.h0_2.FAILED_PRECONDITION)
            // Only the in-memory entry is dropped; the library's clearPersistence deletes the
            // on-disk SQLite database files.
            stores.remove(key) }
    }
}

class s0_2(@JvmField val b: Any?, @JvmField val c: Any?)

class g_2(@JvmField val a: Int, @JvmField val b: Any?)
class r_2(@JvmField var a: Int = 0, @JvmField var b: Any? = null)
enum class z_2 { LISTEN, EXISTENCE_FILTER_MISMATCH, LIMBO_RESOLUTION }
class a1_2(@JvmField val target: Any?, @JvmField val targetId: Int, @JvmField val snapshotVersion: Any?, @JvmField val purpose: z_2)
class z0_2 { @JvmField val targets = HashMap<Any?, a1_2>(); @JvmField var highestTargetId = 0
    @JvmField var version: Any? = platform.Timestamp(java.util.Date(0))
    fun lastSnapshotVersion() = version
    @Synchronized fun b(data: a1_2) { targets[data.target] = data; highestTargetId = maxOf(highestTargetId, data.targetId) } }
