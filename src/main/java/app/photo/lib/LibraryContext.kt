package app.photo.lib

import t4.AppLifecycleManager

/**
 * The photo-explorer library's hold on the application: its `instance.context`.
 */
typealias LibraryContext = AppLifecycleManager
