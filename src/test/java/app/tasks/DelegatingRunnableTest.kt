/*
 * Checks, for kinds 0, 1, 7 and -3, that running a DelegatingRunnable hands its payload to the
 * sink exactly once and as the same instance.
 */
package app.tasks

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class DelegatingRunnableTest {
    @Test
    fun everyKindDeliversThePayloadToTheOwner() {
        for (kind in listOf(0, 1, 7, -3)) {
            val delivered = ArrayList<Payload>()
            val payload = Payload("note", kind)
            DelegatingRunnable(MessageSink { delivered.add(it) }, payload, kind).run()
            assertEquals(1, delivered.size)
            assertSame(payload, delivered[0])
        }
    }
}
