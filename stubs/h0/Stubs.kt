// Stand-in for the camera pipeline classes (not served).
package h0

interface f1 { fun g(imageReader: g1_2) }
class g1_2 {
    @JvmField val q = java.util.ArrayDeque<app.tasks.CameraImage>()
    fun acquireLatestImage(): app.tasks.CameraImage? { val l = q.pollLast(); while (q.isNotEmpty()) q.poll().close(); return l }
}
enum class r_2 { UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED }
enum class s_2 { UNKNOWN, INACTIVE, SCANNING, PASSIVE_FOCUSED, PASSIVE_NOT_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED }
enum class t_2 { UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED }
class m0_2 { @JvmField val a = Any(); @JvmField var e: a1.i_2? = null }
open class b_2 { @JvmField var z = 1f; fun d(ratio: Float) { z = ratio } }
