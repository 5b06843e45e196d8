// STAND-IN for Firebase's shared executors (Firebase is not among this build's libraries): the
// background (a), blocking (c) and lite (b) executors, each created on first use.
package com.google.firebase.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ExecutorsRegistrar {
    @JvmField
    val a = LazyExecutor()

    @JvmField
    val b = LazyExecutor()

    @JvmField
    val c = LazyExecutor()

    class LazyExecutor {
        private val executor by lazy { Executors.newSingleThreadScheduledExecutor() }

        fun get(): ScheduledExecutorService = executor
    }
}
