// Stand-in for the host activity, its callbacks and the task that runs them (not served).
package host

import android.os.Handler

class HostActivity(@JvmField val dispatcher: Handler)
fun interface HostCallback { fun onHost(activity: HostActivity) }
class CallbackTask(@JvmField val callback: HostCallback, @JvmField val activity: HostActivity) : Runnable { override fun run() = callback.onHost(activity) }
