// Stand-in for Flutter's TextureRegistry (not served).
package io.flutter.view

interface TextureRegistry {
    interface SurfaceProducer {
        val surface: android.view.Surface
        fun setCallback(c: Callback?)
        fun setSize(w: Int, h: Int)
        interface Callback { fun onSurfaceCleanup() }
    }
}
