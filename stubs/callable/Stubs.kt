// Stand-in for callable function options and results.
package callable
import java.util.concurrent.TimeUnit
class CallOptions(@JvmField val appCheck: platform.AppCheckOption) { @JvmField var timeout = 70L; @JvmField var timeUnit = TimeUnit.SECONDS }
class CallResult(@JvmField val data: Any?)
