// Stand-in for the signed-in account (not served).
package auth

data class Account(@JvmField val uid: String?)
