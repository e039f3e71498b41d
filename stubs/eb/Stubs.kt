// Stand-in for a rollouts subscriber (not served).
package eb

fun interface b_2 { fun a(state: Any?) }
