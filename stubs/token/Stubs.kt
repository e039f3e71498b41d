// Stand-in for an ID token result.
package token
class TokenResult(@JvmField val token: String, @JvmField val issuedAt: Long, @JvmField val expiresAt: Long, @JvmField val claims: Map<String, Any?> = mapOf())
