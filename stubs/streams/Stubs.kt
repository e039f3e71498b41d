// Stand-in for Firestore's watch and write streams (not served).
package streams

open class Channel(@JvmField var running: Boolean = false) { fun start() { running = true }; fun stop() { running = false } }
class WatchChannel : Channel()
class WriteChannel : Channel()
