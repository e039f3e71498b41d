// Stand-in for timelines and periods.
package timeline
class Period(@JvmField var uid: Any?)
class Timeline(@JvmField val periods: List<Any?>) { fun snapshot() = Timeline(ArrayList(periods)) }
