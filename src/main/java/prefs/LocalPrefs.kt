package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's local settings, which MainActivity gets injected (it reads none of them yet).
 */
class LocalPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("local_prefs", Context.MODE_PRIVATE)
}
