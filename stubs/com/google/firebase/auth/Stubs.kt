// Stand-in for FirebaseAuth (not served): instances per app, tokens issued locally, requests recorded.
package com.google.firebase.auth

import platform.AppInstance
import token.TokenResult

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks


open class FirebaseUser(@JvmField val uid: String, @JvmField val appName: String)
class FirebaseAuth(@JvmField val a: Any?) { @JvmField var currentUser: FirebaseUser? = null
    @JvmField var e = Api()
    @JvmField var k_2: String? = null
    class Api { @JvmField val sent = ArrayList<Any?>(); fun J(r: com.google.android.gms.internal.firebase_auth_api.f0_2): Task<Any?> { sent.add(r); return Tasks.forResult(r) } }
    @JvmField val tokens = HashMap<String, TokenResult>(); private var issued = 0
    /**
     * Tokens here are made locally from the uid and a counter and last one hour. A token is reused
     * until it expires unless a refresh is forced. The real FirebaseAuth gets its tokens from the
     * auth server.
     */
    @Synchronized fun p(user: FirebaseUser, forceRefresh: Boolean): Task<Any?> { val now = System.currentTimeMillis(); val t = tokens[user.uid]
        if (!forceRefresh && t != null && t.expiresAt > now) return Tasks.forResult(t)
        val n = TokenResult("${user.uid}.${++issued}", now, now + 3600_000L, mapOf("sub" to user.uid)); tokens[user.uid] = n; return Tasks.forResult(n) }
    companion object { private val instances = HashMap<String, FirebaseAuth>()
        @JvmStatic fun getInstance(app: AppInstance) = synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth(app) } }
        @JvmStatic fun getInstance(app: ia.g_2) = synchronized(instances) { instances.getOrPut(app.a) { FirebaseAuth(app) } } } }
