// Stand-in for the scanner plugin's camera classes (not served). The barcode model can't run here: the default detector is a plain stand-in that answers every image with an empty barcode list.
package lf

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class m_2(@JvmField var k: P? = P { Tasks.forResult<Any?>(emptyList<Any?>()) }, @JvmField var s: Long = 0L) {
    @JvmField var r = mf.c_2.NORMAL
    @JvmField var m = false
    @JvmField var q = false
    @JvmField var l: Any? = null
    @JvmField var o: Exception? = null
    fun interface P { fun process(image: InputImage): Task<Any?> }
}
class g_2(@JvmField val a: m_2, @JvmField val b: app.tasks.ImageProxy, @JvmField val c: InputImage, @JvmField val d: kotlin.jvm.internal.Ref.ObjectRef<Bitmap>, @JvmField val e: Int) : (Any?) -> Unit {
    override fun invoke(r: Any?) { a.l = r; b.close(); d.element?.recycle() }
}
class h_2(@JvmField val a: Any?, @JvmField val b: Int) : java.util.function.Consumer<Any?> { override fun accept(r: Any?) { (a as android.view.Surface).release() } }
class r_2(@JvmField var E0: In) {
    class In(@JvmField var h: Cam?)
    class Cam(@JvmField var c: Any?) { fun p(): Any? = c }
}
class x_2 : Exception()
