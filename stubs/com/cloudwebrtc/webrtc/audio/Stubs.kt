// Stand-in for flutter-webrtc's audio switch manager (not served).
package com.cloudwebrtc.webrtc.audio

class AudioSwitchManager(@JvmField var selected: Class<*>? = null, @JvmField var switches: Int = 0) {
    companion object { @JvmStatic fun d(m: AudioSwitchManager, device: Class<*>?) { m.selected = device; m.switches++ } }
}
