// Stand-in for a backend request (not served).
package r8

class g_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?)
