// Stand-in for FirebaseAnalytics (not served): it hands work to the measurement client.
package com.google.firebase.analytics

import com.google.android.gms.internal.measurement.d7_2

class FirebaseAnalytics(@JvmField val a: d7_2 = d7_2())

