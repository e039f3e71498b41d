// Stand-in for a callable function reference.
package https
import java.net.URL
class CallableReference private constructor(@JvmField val functions: functions.Functions, @JvmField val name: String?, @JvmField val url: URL?, @JvmField val options: Any?) {
    constructor(functions: functions.Functions, name: String, options: Any?) : this(functions, name, null, options)
    constructor(functions: functions.Functions, url: URL, options: Any?) : this(functions, null, url, options)
    /**
     * Runs a local handler; Firebase sends an HTTPS request.
     */
    fun call(data: Any?) = functions.invoke(this, data) }
