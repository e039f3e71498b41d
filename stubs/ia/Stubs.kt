// Stand-in for FirebaseApp (not served).
package ia

class g_2(@JvmField val a: String) {
    companion object {
        @JvmField val apps = HashMap<String, g_2>()
        @JvmStatic fun f(name: String): g_2 = synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
    }
}
