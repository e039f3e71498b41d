// Stand-in for a camera device session (not served).
package device

class CameraSession(@JvmField var closed: Boolean = false) { fun close() { closed = true } }
