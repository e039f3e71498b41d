// Stand-in for the Firebase Auth plugin's classes; also the Flutter Auth plugin's app message and user lookup (not served).
package io.flutter.plugins.firebase.auth

class d0_2(@JvmField val a: String, @JvmField val b: String)
class k { companion object { @JvmField val c = HashMap<String?, Any?>(); @JvmField val d = HashMap<String?, Any?>() } }
open class l0_2

class o_2(@JvmField val appName: String)
class j_2 { companion object { @JvmStatic fun a(app: o_2) = com.google.firebase.auth.FirebaseAuth.getInstance(platform.AppInstance.getByName(app.appName)).currentUser } }
