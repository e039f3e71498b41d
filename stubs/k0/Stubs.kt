// Stand-in for the transport runtime's logging helper (not served).
package k0

import android.util.Log

class e {
    companion object {
        @JvmStatic fun c(tag: String): String = "TRuntime.$tag".take(23)
        @JvmStatic fun b(t: Throwable, tag: String, msg: String) { val l = c(tag); if (Log.isLoggable(l, Log.ERROR)) Log.e(l, msg, t) }
        @JvmStatic fun a(tag: String, fmt: String, arg: Any?) { val l = c(tag); if (Log.isLoggable(l, Log.DEBUG)) Log.d(l, String.format(fmt, arg)) }
    }
}
