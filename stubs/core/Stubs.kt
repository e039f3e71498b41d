// Stand-in for the Firestore client core: client, sync engine, local store, listeners. A client built with its defaults has its server channel answer from its own local store's documents.
package core
import account.User
import app.tasks2.RemoteStore
import bundle.BundleMetadata
import bundle.NamedQuery
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.i0
import grpc.LocalChannel
import mutation.Mutation
import platform.Timestamp
import remote.*
import support.Persistence
import util.AsyncQueue
fun interface EventListener { fun onEvent(value: Any?, error: i0?) }
class AsyncListener(@JvmField val listener: EventListener, @JvmField @Volatile var muted: Boolean = false) { fun mute() { muted = true } }
@Suppress("UNCHECKED_CAST")
open class Engine(@JvmField var store: Any? = Persistence()) : sync.CoreComponent(backing = store) {
    @JvmField var targetIds: Any? = ids.TargetIdGenerator(2)
    @JvmField var targetCache: Any? = (store as Persistence).cache
    @JvmField val docs: MutableMap<Any?, MutableMap<String, Any?>> = java.util.Collections.synchronizedMap(HashMap())
    @JvmField val batches = ArrayList<Any?>()
    @JvmField var nextBatchId = 1
    @JvmField val bundles = HashMap<String, BundleMetadata>()
    init { attached = com.google.firebase.firestore.local.a_2(bundles as MutableMap<String, bundle.BundleInfo>) }
    @JvmField val namedQueries = HashMap<String, NamedQuery>() }
class MutationBatch(@JvmField val batchId: Int, @JvmField val localWriteTime: Timestamp, @JvmField val mutations: List<*>)
class WriteAction(@JvmField val engine: Engine, @JvmField val keys: Set<*>, @JvmField val mutations: List<*>, @JvmField val time: Timestamp, @JvmField val kind: Int) : java.util.concurrent.Callable<Any?> {
    override fun call(): Any? = synchronized(engine) {
        val id = engine.nextBatchId++
        engine.batches.add(MutationBatch(id, time, mutations))
        // The local view ignores preconditions: a patch of a missing document leaves it missing.
        synchronized(engine.docs) { for (m in mutations) runCatching { (m as Mutation).apply(engine.docs) } }
        com.google.firebase.firestore.local.g_2(id, keys.associateWith { engine.docs[it] }) } }
class SyncEngine(@JvmField var store: Any?, @JvmField var remote: Any?) {
    @JvmField var userCallbacks: Any? = HashMap<Any?, Any?>()
    @JvmField var currentUser: Any? = User.UNAUTHENTICATED
    @JvmField var callback: ((Any?) -> Unit)? = null
    fun assertCallback(method: String) = check(callback != null) { "Trying to call $method before setting callback" }
    fun emitChanges(changes: Any?, remoteEvent: Any?) { callback?.invoke(changes) } }
class Client(@JvmField val asyncQueue: AsyncQueue = AsyncQueue(), @JvmField val localStore: Engine = Engine(), @JvmField val channel: LocalChannel = LocalChannel(localStore.docs)) {
    @JvmField val remoteStore = RemoteStore(localStore, Datastore(Channel(CallProvider(Tasks.forResult(channel), asyncQueue), asyncQueue)))
    @JvmField val syncEngine = SyncEngine(localStore, remoteStore)
    @JvmField val emitted = ArrayList<Any?>()
    @JvmField var indexAutoCreation = false
    @JvmField val indexes = ArrayList<Any?>()
    @JvmField var terminated = false
    init { syncEngine.callback = { synchronized(emitted) { emitted.add(it) } } }
    fun setIndexAutoCreation(enabled: Boolean) { indexAutoCreation = enabled }
    fun verifyNotTerminated() = check(!terminated) { "The client has already been terminated" } }
class ClientTask(@JvmField val client: Client, @JvmField val kind: Int) : Runnable {
    override fun run() { if (kind == 3) synchronized(client.indexes) { client.indexes.clear() } } }
data class Query(val path: Any?, val collectionGroup: Any?, val filters: Any?, val orderBy: Any?, val limit: Any?, val limitType: Any?, val startAt: Any?, val endAt: Any?)
