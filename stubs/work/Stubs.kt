// Stand-in for a supplier of tasks.
package work
fun interface TaskSupplier { fun call(): Any? }
