// Stand-in for the player's assertion helper; also small utilities: argument lists, async queue, logger, task forwarding (not served).
package util

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

object Assertions { @JvmStatic fun checkArgument(ok: Boolean) { if (!ok) throw IllegalArgumentException() } }

object Arguments { @JvmStatic fun collectUpdateArguments(field: Any?, value: Any?, more: Array<Any?>): List<Any?> = listOf(field, value) + more }
/**
 * Tasks run on the calling thread by default; Firestore's AsyncQueue runs them on its own worker
 * thread.
 */
class AsyncQueue(@JvmField val executor: Executor = Executor { it.run() }) { fun enqueue(task: Runnable) = executor.execute(task) }
object Logger { @JvmField val lines = ArrayList<String>()
    @JvmStatic fun warn(tag: String, format: String, vararg args: Any?) { val s = "W/$tag: " + String.format(format, *args); synchronized(lines) { lines.add(s) }; System.err.println(s) } }
class TaskForwarder<T>(@JvmField val completion: TaskCompletionSource<Any?>) : Continuation<T, Any?> {
    override fun then(task: Task<T>): Any? { if (task.isSuccessful) completion.setResult(task.result) else completion.setException(task.exception!!); return null } }
