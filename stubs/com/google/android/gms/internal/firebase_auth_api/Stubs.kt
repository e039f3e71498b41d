// Stand-in for Firebase Auth's internal request classes; also the player's media period queue tracker (name taken by the code) (not served).
package com.google.android.gms.internal.firebase_auth_api

import com.google.common.collect.ImmutableList
import media.PeriodId
import timeline.Period
import timeline.Timeline

fun interface eb_2 { fun a(reply: Any?) }
open class f0_2 {
    @JvmField var e: Any? = null
    @JvmField var d: Any? = null
    @JvmField var app: Any? = null
    fun e(app: Any?): f0_2 { this.app = app; return this }
}
class k(@JvmField val a: za.q_2?, @JvmField val b: String, @JvmField val c: String?) : f0_2()
class l0_2 { companion object { private val i = l0_2(); @JvmStatic fun a(): l0_2 = i } }

class fb_2(@JvmField var a: Any? = Period(null)) {
    @JvmField var b: Any? = ImmutableList.of<Any>()
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
    @JvmField val timelines = HashMap<Any?, Timeline>()
    fun f(timeline: Timeline) { for (p in listOf(d, e, f) + (b as List<*>)) if (p != null) timelines[p] = timeline }
    companion object { @JvmStatic fun c(timeline: Timeline, queue: ImmutableList<*>, playing: PeriodId?, period: Period?): PeriodId? =
        queue.firstOrNull { timeline.periods.contains((it as PeriodId).uid) } as PeriodId? ?: playing } }
