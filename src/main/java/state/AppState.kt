package state

/**
 * State shared across the photo screens; [pendingReload] asks the preview to load its image again.
 */
class AppState {
    var pendingReload = false

    companion object {
        @JvmStatic
        var instance: AppState? = null
    }
}
