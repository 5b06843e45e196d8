// STAND-IN for app/screenshot/ScreenshotLauncher.kt, the screenshot tutorial: its viewer FilesPagerFragment is
// not in the build (its pager adapter SavedPagerAdapter waits on the saved-locations screen), so no tutorial
// opens and each open ends as a failed Result.
package app.screenshot

import androidx.fragment.app.Fragment

/**
 * Opens a screen's tutorial in the same form as ScreenshotLauncher.tryOpenFullscreen. The tutorial viewer is
 * not in the build, so every call returns a failed Result naming the tutorial; nothing is thrown.
 */
class TutorialLauncher {
    suspend fun tryOpenFullscreen(
        fragment: Fragment,
        viewName: String,
        steps: List<SnapshotSource>,
        fromRoot: Boolean,
    ): Result<Unit> = Result.failure(UnsupportedOperationException("$viewName: the tutorial viewer is not in the build"))
}
