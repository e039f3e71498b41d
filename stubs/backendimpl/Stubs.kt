// Stand-in for a telemetry backend's transport factory.
package backendimpl

import backends.TransportFactory
import transport.EncodedEvent

class TelemetryTransportFactory(name: String) : TransportFactory(name) {
    fun build(event: EncodedEvent?): EncodedEvent? = event?.let { EncodedEvent(it.payload, it.attributes + ("backend" to name)) }
}
