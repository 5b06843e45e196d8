package app.permission

/**
 * A permission request: [permissions] to ask for, the [title] and [message] that explain it, and
 * [optionalPermissions], those of which the request may also be granted (fine for coarse).
 */
data class PermissionRationale(
    val permissions: List<String>,
    val title: String,
    val message: String,
    val optionalPermissions: List<String>?,
)
