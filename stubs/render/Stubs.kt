// Stand-in for the player's audio renderer and camera id collector (not served).
package render

import dispatch.EventDispatcher
import java.util.concurrent.atomic.AtomicBoolean

class AudioEvent(@JvmField val name: String, @JvmField val data: Any? = null)
class AudioRenderer(@JvmField val eventDispatcher: EventDispatcher)
class CameraIdCollector(@JvmField val collecting: Any? = AtomicBoolean(false), @JvmField var job: Any? = null)
class DispatchTask(@JvmField val dispatcher: EventDispatcher, @JvmField val event: AudioEvent, @JvmField val kind: Int) : Runnable { override fun run() = dispatcher.dispatch(kind, event) }
