// Stand-in for a query result (not served).
package be

class w_2(@JvmField val a: Any?, @JvmField val b: List<Any?>) { fun A(): Any? = a; fun D(): Int = b.size; fun C(i: Int): Any? = b[i] }
