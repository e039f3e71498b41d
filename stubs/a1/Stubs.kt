// Stand-in for the camera state callback classes (not served).
package a1

open class i_2(@JvmField var a: Any? = null)
interface j_2 { fun c(cameraState: i_2): Any? }
