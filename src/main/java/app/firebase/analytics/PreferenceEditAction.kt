/*
 * When invoked, writes value into the given preferences editor: kind 0 stores it under the owner's
 * lightMapKey, and any other kind under its protectedMapKey.
 */
package app.firebase.analytics

import app.config.RemoteConfigStore
import app.datastore.PreferencesEditor

internal class PreferenceEditAction(
    private val owner: RemoteConfigStore,
    private val value: Set<String>,
    private val kind: Int,
) : kotlin.jvm.functions.Function1<PreferencesEditor, Unit> {
    override fun invoke(it: PreferencesEditor) {
        when (kind) {
            0 -> it.put(owner.lightMapKey, value)
            else -> it.put(owner.protectedMapKey, value)
        }
    }
}
