// Stand-in for the auth plugin's resolver classes (not served).
package ab

import com.google.android.gms.tasks.Task

class i_2(@JvmField val b: S, @JvmField val c: String, @JvmField val e: Any? = null) { class S(@JvmField val b: String) }
class b_2(@JvmField val a: Any?, @JvmField val b: Int) : com.google.android.gms.tasks.Continuation<Any?, Task<Any?>> { override fun then(t: Task<Any?>): Task<Any?> = t }
