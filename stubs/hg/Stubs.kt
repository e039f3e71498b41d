// Stand-in for plugin listener classes (not served).
package hg

class h_2(@JvmField val a: bg.q_2)
class d_2(@JvmField val a: Any?, @JvmField val b: Int) : com.google.android.gms.tasks.OnCompleteListener<Any?> {
    override fun onComplete(t: com.google.android.gms.tasks.Task<Any?>) {
        val m = a as ig.i_2
        if (t.isSuccessful) m.b(t.result) else m.a(p8.rb_2.c(t.exception!!))
    }
}
