// Stand-in for the encoders' exception (not served).
package vb

open class b_2(message: String?) : RuntimeException(message)
