// Stand-in for a surface producer callback (not served).
package f8

class g_2(@JvmField val a: app.tasks.i2_2) : io.flutter.view.TextureRegistry.SurfaceProducer.Callback {
    override fun onSurfaceCleanup() { a.c() }
}
