// Stand-in for ML Kit's InputImage (served one needs datatransport's runtime).
package com.google.mlkit.vision.common

class InputImage(@JvmField val bitmap: android.graphics.Bitmap?, @JvmField val mediaImage: android.media.Image?, @JvmField val rotation: Int) {
    companion object {
        @JvmStatic fun fromBitmap(b: android.graphics.Bitmap, r: Int) = InputImage(b, null, r)
        @JvmStatic fun fromMediaImage(i: android.media.Image, r: Int) = InputImage(null, i, r)
    }
}
