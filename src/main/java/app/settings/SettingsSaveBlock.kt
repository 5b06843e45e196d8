package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Saves [value] under the holder's key; the third argument is the coroutine's continuation slot.
 */
class SettingsSaveBlock(
    private val holder: SettingsHolder,
    private val value: String,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.store.edit { put(holder.key, value) }
    }
}
