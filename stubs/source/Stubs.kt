// Stand-in for the player's media period id (not served).
package source

data class PeriodId(@JvmField val periodUid: Any?, @JvmField val adGroupIndex: Int = -1) { fun isAd() = adGroupIndex != -1 }
