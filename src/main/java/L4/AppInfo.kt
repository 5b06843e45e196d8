package L4

/**
 * A recommended app: its package, and the link that opens it; without a link the app's store page
 * is opened from the package name.
 */
data class AppInfo(
    val packageName: String,
    val link: String?,
)
