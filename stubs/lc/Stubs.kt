// Stand-in for the App Check plugin's log provider classes (not served).
package lc

class a_2 : ua.a_2 { @JvmField val l = ArrayList<Any?>(); override fun a(state: Any?) { l.add(state); android.util.Log.d("FirebaseAppCheck", "token changed") } }
class b_2 { @JvmField val d = java.util.concurrent.atomic.AtomicReference<Any?>() }
