package L4

import java.io.Serializable

/**
 * A recommended app: its package, and the link that opens it; without a link the app's store page
 * is opened from the package name. Serializable, as the recommended-apps screen's arguments carry it.
 */
data class AppInfo(
    val packageName: String,
    val link: String?,
) : Serializable
