// Stand-in for Firebase Performance metric protos.
package metrics
enum class ApplicationProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }
class TraceMetric(@JvmField val name: String = "")
class NetworkRequestMetric(@JvmField val url: String = "")
class GaugeMetric(@JvmField val sessionId: String = "")
data class PerfMetric(var trace: TraceMetric? = null, var networkRequest: NetworkRequestMetric? = null, var gauge: GaugeMetric? = null) {
    /**
     * This stub always copies; protobuf-lite's copyOnWrite copies only after build, which returns
     * the held instance.
     */
    class Builder { @JvmField var instance: Any? = PerfMetric(); fun copyOnWrite() { instance = (instance as PerfMetric).copy() }; fun build() = (instance as PerfMetric).copy() }
    companion object { @JvmStatic fun newBuilder() = Builder()
        @JvmStatic fun setTrace(m: PerfMetric, v: TraceMetric) { m.trace = v }
        @JvmStatic fun setNetworkRequest(m: PerfMetric, v: NetworkRequestMetric) { m.networkRequest = v }
        @JvmStatic fun setGauge(m: PerfMetric, v: GaugeMetric) { m.gauge = v } } }
