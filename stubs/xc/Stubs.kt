// Stand-in for a basic message channel (not served).
package xc

class v_2(@JvmField val a: M, @JvmField val b: String, @JvmField val c: bg.n_2, @JvmField val d: Any?) {
    fun interface M { fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) }
    fun E(message: Any?, reply: ((Any?) -> Unit)?) { a.send(b, c.a(message), reply) }
}
