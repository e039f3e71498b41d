// Stand-in for a media event dispatcher.
package mediaevents

class EventDispatcher(@JvmField val windowIndex: Int)
