// Stand-in for FlutterFirebasePlugin's shared thread pool.
package io.flutter.plugins.firebase.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FlutterFirebasePlugin { @JvmField val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } } }
