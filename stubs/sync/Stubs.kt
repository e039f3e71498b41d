// Stand-in for Firestore's client, sync engine and local store (not served).
package sync

import auth.Account

/**
 * Holders only record state: switchUser swaps in the account's stored queue if any, and emit
 * appends to emitted.
 */
fun interface AsyncListener { fun deliver(value: Any?, error: Any?) }
enum class OnlineState { UNKNOWN, ONLINE, OFFLINE }
class EventHub(@JvmField val listeners: Any? = HashSet<Any?>())
class Client(@JvmField var syncCore: CoreComponent? = null, @JvmField var localCore: CoreComponent? = null, @JvmField val eventHub: EventHub = EventHub())
open class CoreComponent(@JvmField var backing: Any? = null, @JvmField var mutations: Any? = null, @JvmField var documents: Any? = null, @JvmField var attached: Any? = null, @JvmField var remote: Any? = null) {
    @JvmField val writeCallbacks: Any? = HashMap<Int, MutableList<Any?>>()
    @JvmField var user: Account? = null
    @JvmField var indexes: List<Any?> = emptyList()
    @JvmField val started = mutableListOf<Int>()
    @JvmField val emitted = mutableListOf<Pair<Any?, Any?>>()
    @JvmField val userQueues = HashMap<Account?, Any?>()
    fun switchUser(account: Account) { user = account; userQueues[account]?.let { mutations = it } }
    fun emit(changes: Any?, remoteEvent: Any?) { emitted.add(changes to remoteEvent) }
}
