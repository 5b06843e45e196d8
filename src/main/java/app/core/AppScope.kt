package app.core

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope that lives as long as the app, for work no screen waits for. */
typealias AppScope = CoroutineScope
