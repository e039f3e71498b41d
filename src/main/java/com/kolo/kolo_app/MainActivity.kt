/*
 * An activity whose static handler answers platform channel calls by method name: the package name
 * for getPackageName, not-implemented for anything else.
 */
package com.kolo.kolo_app

import android.app.Activity

class MainActivity : Activity() {
    companion object {
        /** Answers a platform channel call through result. */
        @JvmStatic
        fun handleMethodCall(activity: MainActivity, call: bg.o_2, result: ag.p_2) {
            when (call.a) {
                "getPackageName" -> result.success(activity.packageName)
                else -> result.notImplemented()
            }
        }
    }
}
