// Stand-in for the Firestore client provider (name taken by the code).
package android.support.v4.media.session
class v_2(@JvmField var c: Any? = null) { @Synchronized fun F() { if (c == null) c = core.Client() } }
