// Stand-in for ML Kit and pigeon helper classes (not served).
package p8

import android.graphics.Bitmap

class h0_2 { companion object { @JvmStatic fun f(): Boolean = android.util.Log.isLoggable("CXCP", android.util.Log.ERROR) } }
class rb_2 {
    companion object {
        @JvmStatic fun c(e: Throwable): ArrayList<Any?> = arrayListOf(e.toString(), e.javaClass.simpleName, "Cause: " + e.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(e))
    }
}
class sd_2 { companion object { @JvmStatic fun a(b: Bitmap): Bitmap = b.copy(Bitmap.Config.ARGB_8888, true) } }
class ye_2 {
    companion object {
        @JvmStatic fun a(p: app.tasks.ImageProxy): Bitmap {
            val img = p.image.mediaImage(); val w = img.width; val h = img.height; val pl = img.planes[0]; val buf = pl.buffer
            val px = IntArray(w * h) { val y = buf.get((it / w) * pl.rowStride + (it % w) * pl.pixelStride).toInt() and 255; (0xFF shl 24) or (y * 0x10101) }
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
        }
    }
}
