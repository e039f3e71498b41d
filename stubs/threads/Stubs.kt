// Stand-in for thread settings, a throttled executor and a delegating future (not served).
package threads

import android.os.StrictMode
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/**
 * ThrottledExecutor runs queued tasks while Semaphore permits last, dispatching each through
 * DispatchRunnable to executor.
 */
class DelegatingFuture : async.ResultFuture()
class ThreadSettings(@JvmField val priority: Int = 0, @JvmField val threadPolicy: StrictMode.ThreadPolicy? = null)
class ThrottledExecutor(@JvmField val executor: Executor, limit: Int = 1) {
    @JvmField val permits: Any? = Semaphore(limit)
    @JvmField val queue = ConcurrentLinkedQueue<Runnable>()
    fun submit(task: Runnable) { queue.add(task); scheduleNext() }
    fun scheduleNext() {
        val p = permits as Semaphore
        if (queue.isEmpty() || !p.tryAcquire()) return
        val next = queue.poll() ?: return p.release()
        executor.execute(app.tasks.DispatchRunnable(13, this, next))
    }
}
