/*
 * Keeps a local engine, a remote datastore and a write pipeline filled from the engine's batches,
 * at most ten.
 */
package app.tasks2

import core.Engine

class RemoteStore(@JvmField var localStore: Engine, @JvmField var datastore: Any?, @JvmField var networkEnabled: Boolean = true) {
    @JvmField val writePipeline = ArrayList<Any?>()
    fun fillWritePipeline() {
        // Batches already queued are skipped, so a repeat call adds only new ones.
        for (batch in localStore.batches) if (writePipeline.size < 10 && batch !in writePipeline) writePipeline.add(batch)
    }
}
