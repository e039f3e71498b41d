// Stand-in for the camera session closer; also a perf session (not served).
package session

import java.util.concurrent.atomic.AtomicReference

class SessionOwner(@JvmField val sessionRef: AtomicReference<Any?> = AtomicReference())
class SessionCloser(@JvmField val owner: SessionOwner, @JvmField val lock: Any = Any(), @JvmField var closed: Boolean = false)

class PerfSession(@JvmField val sessionId: String)
