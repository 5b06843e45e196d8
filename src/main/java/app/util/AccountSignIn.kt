package app.util

import androidx.fragment.app.FragmentActivity

/**
 * The host app's own sign-in with the credentials an e-mail account was just opened with, run
 * after the auth library's sign-up; null when the host has none to do, as this app (its cloud
 * sync takes the account's token from the session store).
 */
suspend fun FragmentActivity.signInWithActivity(email: String, password: String): Result<Unit>? = null

/** The buttons of the auth library's text dialogs. */
fun dialogType(): presets.DialogPreset = presets.DialogPresets.standard()
