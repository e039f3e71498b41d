// Stand-in for measurement's internals (not served): the camera presence controls ve_2, the client d7_2 and its event actions.
package com.google.android.gms.internal.measurement

import java.util.concurrent.atomic.AtomicBoolean

class ve_2(@JvmField var b: Any? = null, @JvmField var f: Any? = null, @JvmField var g: Any? = null, @JvmField var j: Any? = AtomicBoolean(false))

open class d7_2 {
    @JvmField val events: MutableList<Pair<String?, String?>> = java.util.Collections.synchronizedList(ArrayList())
    @JvmField var userId: String? = null
    open fun c(action: Runnable) = action.run()
}
class m6(@JvmField val a: d7_2, @JvmField val b: Any?, @JvmField val c: String?, @JvmField val d: String?, @JvmField val e: Boolean) : Runnable {
    override fun run() { a.events.add(c to d) }
}
class p6_2(@JvmField val a: d7_2, @JvmField val b: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() { if (kind == 0) a.userId = b as String? } }
