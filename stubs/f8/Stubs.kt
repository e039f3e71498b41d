// Stand-in for a surface producer callback (not served).
package f8

class g_2(@JvmField val a: app.tasks.SurfaceRequest) : io.flutter.view.TextureRegistry.SurfaceProducer.Callback {
    override fun onSurfaceCleanup() { a.willNotProvideSurface() }
}
