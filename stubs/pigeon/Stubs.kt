// Stand-in for Pigeon result callbacks; they keep the outcome.
package pigeon
open class VoidResult { @JvmField var done = false; @JvmField var value: Any? = null; @JvmField var error: Throwable? = null
    open fun complete() { done = true }
    open fun success(v: Any?) { value = v; done = true }
    open fun error(e: Throwable) { error = e; done = true } }
open class Reply : VoidResult()
