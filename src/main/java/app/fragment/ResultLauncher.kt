package app.fragment

/**
 * The launcher of a settings-resolution dialog, as the GPS-enable dialog registers it.
 */
typealias ResultLauncher = androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest>
