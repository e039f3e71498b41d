// Stand-in for flutter-webrtc's any-thread result and event sink (not served): both forward to the method result.
package com.cloudwebrtc.webrtc.utils

import channels.MethodResult

class AnyThreadResult(@JvmField val a: MethodResult) {
    companion object {
        @JvmStatic fun a(r: AnyThreadResult, v: Any?) = r.a.success(v)
        @JvmStatic fun b(r: AnyThreadResult?, code: String?, message: String?, details: Any?) = r!!.a.error(code, message, details)
    }
}
class AnyThreadSink(@JvmField val a: MethodResult) {
    companion object {
        @JvmStatic fun a(s: AnyThreadSink, v: Any?) = s.a.success(v)
        @JvmStatic fun b(s: AnyThreadSink?, code: String?, message: String?, details: Any?) = s!!.a.error(code, message, details)
    }
}
