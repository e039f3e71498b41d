// Stand-in for camera image metadata (not served).
package n0

class b_2(@JvmField val a: R?) {
    class R(@JvmField val af: h0.s_2, @JvmField val ae: h0.r_2, @JvmField val awb: h0.t_2) { fun i() = af; fun e() = ae; fun d() = awb }
}
