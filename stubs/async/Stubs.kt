// Stand-in for the async promise/future helpers (not served).
package async

class Completer(@JvmField var value: Any? = null, @JvmField var done: Boolean = false) { fun set(v: Any?) { value = v; done = true } }
open class ResultFuture(@JvmField var value: Any? = null, @JvmField var error: Throwable? = null, @JvmField var done: Boolean = false) {
    fun complete(v: Any?) { value = v; done = true }
    fun fail(e: Throwable) { error = e; done = true }
}
