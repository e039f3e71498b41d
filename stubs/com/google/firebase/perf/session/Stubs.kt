// Stand-in for Firebase Performance's session manager (not served).
package com.google.firebase.perf.session
class SessionManager { @JvmField var perfSession: session.PerfSession? = null; @JvmField var appContext: android.content.Context? = null
    companion object { @JvmStatic fun b(manager: SessionManager, context: android.content.Context, session: session.PerfSession) { manager.appContext = context; manager.perfSession = session } } }
