// Stand-in for the transport runtime's context and event classes; also the perf transport manager that logs metrics (not served).
package transport

import metrics.ApplicationProcessState
import metrics.PerfMetric

class TransportContext(@JvmField val backendName: String)
class EncodedEvent(@JvmField val payload: Any?, @JvmField val attributes: Map<String, Any?> = emptyMap())

class Dispatcher { @JvmField val logged = ArrayList<Pair<PerfMetric, ApplicationProcessState>>()
    fun log(builder: PerfMetric.Builder, state: ApplicationProcessState) { synchronized(logged) { logged.add(builder.build() to state) } } }
