package core

import t4.AppLifecycleManager

/**
 * The application's hold on its context (`instance.context`), as the orientation client
 * (app.layout.Coordinator) names it.
 */
typealias AppContext = AppLifecycleManager
