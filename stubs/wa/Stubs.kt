// Stand-in for the Play Integrity client wrapper (not served).
package wa

class a_2(@JvmField val a: String)
class b_2(@JvmField val a: Long, @JvmField val b: com.google.android.play.core.integrity.IntegrityManager)
