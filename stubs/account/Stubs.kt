// Stand-in for the account's user id.
package account
data class User(@JvmField val uid: String?) { companion object { @JvmField val UNAUTHENTICATED = User(null) } }
