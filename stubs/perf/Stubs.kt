// Stand-in for Firebase Perf's preference cache (not served).
package perf

import android.content.SharedPreferences

class PreferenceCache(@JvmField var preferences: SharedPreferences? = null)
