// Stand-in for App Check's interop listener types (not served).
package ua

fun interface a_2 { fun a(state: Any?) }
interface b_2
