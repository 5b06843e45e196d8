package t4

import app.fragment.Context2

/**
 * Called in priority order each time the process comes to the foreground.
 */
interface OnAppStartListener {
    suspend fun onAppStart(activity: Context2): AppStartResult
}
