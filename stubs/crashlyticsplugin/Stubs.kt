// Stand-in for the Flutter Crashlytics plugin's report state.
package crashlyticsplugin

class CrashReport(@JvmField var buildIdOverride: String? = null, @JvmField var crashSocketReportListener: ((String?) -> Unit)? = null) {
    companion object {
        @JvmStatic fun toStackTraceElement(m: Map<String, Any?>): StackTraceElement? {
            val method = m["method"] as String? ?: return null
            val line = (m["line"] as Number?)?.toInt() ?: 0
            return StackTraceElement(m["class"] as String? ?: "", method, m["file"] as String?, line)
        }
    }
}
