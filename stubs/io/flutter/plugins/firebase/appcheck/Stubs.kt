// Stand-in for the App Check plugin's registrar (not served).
package io.flutter.plugins.firebase.appcheck

class FlutterFirebaseAppRegistrar {
    @JvmField var b: nb.c_2? = null
    companion object { @JvmStatic fun a(r: FlutterFirebaseAppRegistrar, c: nb.c_2): Any? { r.b = c; return r } }
}
