// Stand-in for a function returning a future (not served).
package gc

fun interface q_2 { fun invoke(source: Any?): Any? }
