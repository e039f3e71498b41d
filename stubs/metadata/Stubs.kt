// Stand-in for Crashlytics' session metadata store (kept in memory by session id).
package metadata

class MetadataStore {
    @JvmField val files: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()
    fun writeUserId(sessionId: String?, userId: String?) { files["$sessionId/user"] = userId }
    fun writeKeyData(sessionId: String?, keys: Map<*, *>, internal: Boolean) { files["$sessionId/" + (if (internal) "internal-keys" else "keys")] = HashMap(keys) }
    fun writeRolloutState(sessionId: String?, rollouts: List<*>) { files["$sessionId/rollouts"] = ArrayList(rollouts) }
}
