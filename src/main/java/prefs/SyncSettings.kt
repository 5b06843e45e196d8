package prefs

/** The cloud-sync library's settings: the server its records and files go to, set when the app starts. */
class SyncSettings(val baseUrl: String) {
    companion object {
        @Volatile
        var current: SyncSettings? = null
    }
}
