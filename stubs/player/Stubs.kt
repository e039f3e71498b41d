// Stand-in for the media player's core classes (not served).
package player

import analytics.EventCollector
import media.TimelinePeriod
import media.TrackTimeline
import source.PeriodId
import state.OnlineTracker
import streams.WatchChannel
import streams.WriteChannel

class DecoderStats(@JvmField var decoderInits: Int = 0, @JvmField var droppedFrames: Int = 0)
class PlaybackState(@JvmField val timeline: TrackTimeline, @JvmField val periodId: PeriodId, @JvmField val startPositionUs: Long = 0, @JvmField val positionUs: Long = 0)
class PlayerCore(@JvmField var playbackState: PlaybackState, @JvmField val sourceHolders: MutableList<Any?> = mutableListOf(), @JvmField val collector: EventCollector = EventCollector()) {
    @JvmField var pendingAcks = 0
    @JvmField var pendingDiscontinuityReason = 0
    @JvmField var pendingDiscontinuity = false
    @JvmField var maskingIndex = -1
    @JvmField var maskingPosition = 0L
    @JvmField val period = TimelinePeriod()
    @JvmField val updates = mutableListOf<List<Any?>>()
    fun updateState(s: PlaybackState, timelineReason: Int, discontinuity: Boolean, discontinuityReason: Int, discontinuityPositionUs: Long, seekIndex: Int, repeat: Boolean) {
        playbackState = s
        updates.add(listOf(s, timelineReason, discontinuity, discontinuityReason, discontinuityPositionUs, seekIndex, repeat))
    }
}
class PlayerListener(@JvmField val owner: PlayerCore)
class PlaylistTimeline(@JvmField val timelines: Array<TrackTimeline>) : TrackTimeline(timelines.flatMap { it.offsets.entries }.associate { it.key to it.value })
class SourceHolder(@JvmField var timeline: TrackTimeline? = null)
class StateUpdate(@JvmField val playbackState: Any?, @JvmField val operationAcks: Int = 1, @JvmField val positionDiscontinuity: Boolean = false, @JvmField val discontinuityReason: Int = 0)
class StreamCoordinator(@JvmField var enabled: Boolean = false, @JvmField var onlineTracker: Any? = OnlineTracker(), @JvmField var writeChannel: Any? = WriteChannel(), @JvmField var watchChannel: Any? = WatchChannel()) {
    fun stopStreams() { (writeChannel as WriteChannel).stop(); (watchChannel as WatchChannel).stop() }
    fun startStreams() { enabled = true; (writeChannel as WriteChannel).start(); (watchChannel as WatchChannel).start() }
}
