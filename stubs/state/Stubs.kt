// Stand-in for receivers, the online state tracker, track formats and a two-value holder (not served).
package state

import sync.OnlineState

fun interface Receiver { fun accept(value: Any?) }
class OnlineTracker(@JvmField var state: OnlineState = OnlineState.UNKNOWN) { fun update(s: OnlineState) { state = s } }
class FormatInfo(@JvmField val sampleMimeType: String? = null, @JvmField val bitrate: Int = -1)

class StateHolder(@JvmField var first: Any? = null, @JvmField var second: Any? = null, @JvmField var reference: Any? = null)
