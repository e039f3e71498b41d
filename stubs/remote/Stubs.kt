// Stand-in for Firestore's remote layer: datastore, channel and pipeline observer.
package remote
import com.google.firebase.firestore.b1_2
import grpc.CallListener
import util.AsyncQueue
class CallProvider(@JvmField val channelTask: Any?, @JvmField val asyncQueue: Any?)
class Channel(@JvmField val callProvider: CallProvider, @JvmField val asyncQueue: AsyncQueue)
class Datastore(@JvmField val channel: Channel)
class PipelineObserver(@JvmField val datastore: Datastore, @JvmField val task: b1_2) : CallListener {
    @JvmField val responses = ArrayList<Any?>()
    override fun onNext(message: Any?) { responses.add(message) }
    override fun onClose(error: Exception?) { if (error == null) task.b.setResult(ArrayList(responses)) else task.b.setException(error) } }
