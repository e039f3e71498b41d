// Stand-in for Storage's active listener registry (not served).
package registry

class ListenerRegistry(@JvmField val owner: Any?, @JvmField val byKey: Any? = HashMap<Any?, Any?>(), @JvmField val queue: Any? = java.util.concurrent.ConcurrentLinkedQueue<Any?>())
