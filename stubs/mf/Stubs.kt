// Stand-in for the scanner mode enum (not served).
package mf

enum class c_2 { NORMAL, CONTINUOUS }
