// Stand-in for gRPC's method descriptor (u_2) and its builder (k) (not served).
package com.google.android.gms.common.api.internal

class u_2(@JvmField val type: Any?, @JvmField val fullName: String?, @JvmField val requestMarshaller: Any?, @JvmField val responseMarshaller: Any?, @JvmField val safe: Boolean) {
    companion object {
        @JvmStatic fun c() = k()
        @JvmStatic fun a(service: String, method: String) = "$service/$method"
    }
}
class k(@JvmField var a: Boolean = false, @JvmField var b: Any? = null, @JvmField var c: Any? = null, @JvmField var d: Any? = null, @JvmField var e: String? = null) {
    fun d() = u_2(d, e, b, c, a)
}

