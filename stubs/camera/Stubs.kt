// Stand-in for the camera plugin's capture callback wrapper and its listener; also camera lookups and requests (not served).
package camera

import common.StateOwner

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult

interface CaptureListener {
    fun onCaptureCompleted(session: CameraCaptureSession?, request: CaptureRequest?, result: TotalCaptureResult?)
    fun onCaptureFailed(session: CameraCaptureSession?, request: CaptureRequest?, failure: CaptureFailure?)
}
class CaptureCallbackWrapper(@JvmField val listener: CaptureListener)

interface CameraCallback { fun onError(error: Throwable); fun onResult(results: List<*>?) }
class CameraRequest(@JvmField val callback: CameraCallback)
open class CameraInfoEntry(private val id: String, @JvmField val state: androidx.lifecycle.LiveData? = androidx.lifecycle.LiveData()) : StateOwner {
    fun cameraId() = id
    override fun stateData() = state }
