// Stand-in for Firebase's deferred component classes (not served).
package qc

fun interface b_2 { fun get(): Any? }
interface a_2 { fun b(callback: b_2) }
