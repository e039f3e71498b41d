// Stand-in for the camera presence capture state (not served).
package capture

class CaptureState(@JvmField var active: Boolean = true, @JvmField val lock: Any = Any(), @JvmField var current: Any? = null, @JvmField var count: Int = 0, @JvmField val items: MutableList<Any?> = mutableListOf())
