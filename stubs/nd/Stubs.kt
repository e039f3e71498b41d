// Stand-in for Remote Config's manager classes (not served).
package nd

open class h_2
open class d_2(@JvmField var a: Any? = null) { fun b(): com.google.android.gms.tasks.Task<Any?> = com.google.android.gms.tasks.Tasks.forResult(a) }
