// Stand-in for Firestore's assert helper and persistence transaction runner; also plugin helpers: errors, parsers, persistence, font requests (not served).
package support

import android.content.Context
import com.google.firebase.firestore.r_2
import com.google.firebase.firestore.u1_2
import com.google.firebase.firestore.u_2
import emoji.FontProviderImpl
import pigeon.Reply
import pigeon.VoidResult
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

/**
 * This stub takes the message first and formats nothing. Firestore's Assert takes the condition
 * first, then format arguments.
 */
object Assert { @JvmStatic fun hardAssert(message: String, condition: Boolean) { if (!condition) throw AssertionError("INTERNAL ASSERTION FAILED: $message") } }
open class TransactionRunner(@JvmField val actions: MutableList<String> = mutableListOf()) { fun run(action: String, body: Runnable) { actions.add(action); body.run() } }

class Target(@JvmField val path: Any?, @JvmField val collectionGroup: Any?, @JvmField val filters: Any?, @JvmField val orderBy: Any?, @JvmField val limit: Any?, @JvmField val startAt: Any?, @JvmField val endAt: Any?)
open class Persistence { @JvmField val cache = com.google.firebase.firestore.local.z0_2()
    fun targetCache() = cache
    fun query(name: String, action: Callable<*>): Any? = synchronized(this) { action.call() }
    fun query(name: String, action: app.tasks.ContinuationTask<Any?, Any?>): Any? = synchronized(this) { action.call() }
    fun run(name: String, action: Runnable) = synchronized(this) { action.run() } }
class AuthError(@JvmField val code: String, message: String?, cause: Throwable? = null) : Exception(message, cause)
object AuthErrors { @JvmStatic fun noUser() = AuthError("no-current-user", "No user currently signed in.")
    @JvmStatic fun from(e: Exception): AuthError { val c = if (e is ExecutionException) e.cause ?: e else e; return c as? AuthError ?: AuthError("unknown", c.message, c) } }
object AuthParsers { @JvmStatic fun tokenResultToMap(t: token.TokenResult): Map<String, Any?> =
    mapOf("token" to t.token, "issuedAtTimestamp" to t.issuedAt, "expirationTimestamp" to t.expiresAt, "claims" to t.claims) }
object Errors { private fun cause(e: Exception) = if (e is ExecutionException && e.cause is Exception) e.cause as Exception else e
    @JvmStatic fun reportError(result: VoidResult, e: Exception) = result.error(cause(e))
    @JvmStatic fun reportResultError(result: Reply, e: Exception) = result.error(cause(e)) }
object Parsers {
    @JvmStatic fun toFieldPaths(paths: List<*>): List<u_2> = paths.map { if (it is List<*>) u_2(it.map { s -> s.toString() }) else it as? u_2 ?: u_2.b(it.toString()) }
    @JvmStatic fun toSource(source: Any?): u1_2 = source as? u1_2 ?: u1_2.valueOf((source ?: "DEFAULT").toString().uppercase())
    @JvmStatic fun toServerTimestampBehavior(b: Any?): Any? = b ?: "NONE"
    @JvmStatic fun toDocumentMap(snapshot: r_2, behavior: Any?): Map<String, Any?> = mapOf("path" to snapshot.reference.a, "data" to snapshot.data, "serverTimestampBehavior" to behavior) }
interface LoaderCallback { fun onLoaded(font: Any?); fun onFailed(error: Throwable) }
class FontConfig(@JvmField val c: Any?)
object FontRequests { @JvmField @Volatile var provider: FontProviderImpl? = null
    @JvmStatic fun create(context: Context?): FontConfig? = provider?.let { FontConfig(it) } }
