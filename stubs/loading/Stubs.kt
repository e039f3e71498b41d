// Stand-in for a media load record.
package loading
class LoadRecord(@JvmField val type: Int, @JvmField val period: media.PeriodId?)
