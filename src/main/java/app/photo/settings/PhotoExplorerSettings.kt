package app.photo.settings

import android.content.Context
import app.datastore.KeyImpl
import app.datastore.SharedPreferencesDataStore
import app.datastore.preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The photo explorer's settings: whether the preview pages are still to be shown.
 */
data class PhotoExplorerSettings(val showPreviews: Boolean = true)

/**
 * Reads and writes [PhotoExplorerSettings] in a preferences store.
 */
class PhotoSettingsRepository(private val store: SharedPreferencesDataStore) {

    private fun read(prefs: app.datastore.PreferencesImpl) =
        PhotoExplorerSettings(showPreviews = prefs[SHOW_PREVIEWS] ?: true)

    fun observe(scope: CoroutineScope): StateFlow<PhotoExplorerSettings> =
        store.observe(scope).map { read(it) }.stateIn(scope, SharingStarted.Eagerly, read(store.asReader()))

    fun update(transform: (PhotoExplorerSettings) -> PhotoExplorerSettings) {
        val settings = transform(read(store.asReader()))
        store.edit { put(SHOW_PREVIEWS, settings.showPreviews) }
    }

    companion object {
        val SHOW_PREVIEWS = KeyImpl<Boolean>("showPreviews")
    }
}

/**
 * The settings repository kept in the preferences file [name].
 */
fun createSettingsRepository(context: Context, name: String): PhotoSettingsRepository =
    PhotoSettingsRepository(context.preferences(name))
