// Stand-in for the Crashlytics singleton.
package crashlyticsapi

import crashlyticscore.CrashlyticsCore

class CrashlyticsSingleton(@JvmField val core: CrashlyticsCore) {
    companion object { private val shared = CrashlyticsSingleton(CrashlyticsCore()); @JvmStatic fun instance() = shared }
}
