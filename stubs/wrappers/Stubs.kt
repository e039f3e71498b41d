// Stand-in for a future holder (not served).
package wrappers

class FutureHolder(@JvmField val future: Any? = threads.DelegatingFuture())
