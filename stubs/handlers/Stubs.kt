// Stand-in for a task that calls a report listener on the main handler.
package handlers

import crashlyticsplugin.CrashReport

class ListenerTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : Runnable {
    override fun run() { when (kind) { else -> (target as CrashReport).crashSocketReportListener?.invoke(arg as String?) } }
}
