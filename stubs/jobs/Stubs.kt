// Stand-in for coroutine jobs (not served).
package jobs

interface Cancellable { fun cancel(cause: Any?) }
class ActiveJob(@JvmField var cancelled: Boolean = false, @JvmField var cause: Any? = null) : Cancellable { override fun cancel(cause: Any?) { cancelled = true; this.cause = cause } }
