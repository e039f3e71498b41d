// Stand-in for the Crashlytics core: keys, logs and exceptions kept in memory, written on a disk-writer thread.
package crashlyticscore

import java.util.Collections
import java.util.concurrent.Executors

class Worker {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "disk-writer").apply { isDaemon = true } }
    fun submit(task: Runnable) = executor.submit(task)
    fun submitAndWait(task: Runnable) { executor.submit(task).get() }
}
class Workers(@JvmField val diskWriter: Worker = Worker())
class CrashlyticsCore(@JvmField val startTime: Long = System.currentTimeMillis(), @JvmField val workers: Workers = Workers()) {
    @JvmField val customKeys: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())
    @JvmField val internalKeys: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())
    @JvmField val logs: MutableList<Pair<Long, String>> = Collections.synchronizedList(ArrayList())
    @JvmField val exceptions: MutableList<Throwable> = Collections.synchronizedList(ArrayList())
}
class SetCustomKeyTask(@JvmField val core: CrashlyticsCore, @JvmField val key: String, @JvmField val value: String?, @JvmField val kind: Int) : Runnable {
    /**
     * Keys are kept without limit here; Crashlytics keeps at most 64 custom key/value pairs.
     */
    override fun run() { (if (kind == 1) core.internalKeys else core.customKeys)[key] = value }
}
class LogTask(@JvmField val core: CrashlyticsCore, @JvmField val offset: Long, @JvmField val message: String) : Runnable {
    /**
     * Grows without bound here; Crashlytics keeps about 64 kB of logs, dropping the oldest.
     */
    override fun run() { core.logs.add(offset to message) }
}
class RecordExceptionTask(@JvmField val core: CrashlyticsCore, @JvmField val error: Throwable, @JvmField val kind: Int) : Runnable {
    override fun run() { core.exceptions.add(error) }
}
