// Stand-in for Firestore's async worker queue.
package workers

import java.util.concurrent.Executor

class WorkerQueue(@JvmField val executor: Executor = Executor { it.run() })
