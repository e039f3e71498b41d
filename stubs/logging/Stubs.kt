// Stand-in for the debug logger (not served).
package logging

object DebugLog {
    @JvmField val lines: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    @JvmStatic fun debug(tag: String, format: String, vararg args: Any?) { lines.add("$tag: " + String.format(format, *args)) }
}
