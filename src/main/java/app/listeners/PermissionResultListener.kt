package app.listeners

/**
 * Receives the result of a permission request: each permission with whether it was granted.
 */
interface PermissionResultListener {
    fun onRequestPermissionsResult(grantResults: Any)
}
