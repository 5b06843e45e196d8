/*
 * Decides whether to open a fullscreen update screen or an important-message screen over the
 * current activity. This happens each time the app reaches STARTED and each time remote config
 * changes. The handler registers itself with AnalyticsHost when constructed and starts a
 * lifecycle-bound loop that calls showPendingMessage. The required version code from remote config
 * is checked first, and the special-message JSON is parsed and classified only when no update is
 * needed. Ids of shown messages are stored as a string set in the remote-messaging-lib-android
 * data store, and launched activities carry an rmActivity extra.
 */
package app.remotemessage

import app.firebase.analytics.AnalyticsHost
import app.firebase.analytics.ProviderState
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import t4.AppLifecycleManager
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.google.android.gms.internal.measurement.K1_2
import datastore.DataStoreProvider
import importantmessage.ImportantMessageFragment
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.message.Available
import message.DismissedMessage
import app.message.MessageConfig
import message.NoMessage
import app.message.ParseError
import app.datastore.PreferenceKey
import updateapp.UpdateAppFragment
import app.crashreport.VariantHandler

class RemoteMessageHandler : ProviderState {

    // Holds the key of the shown-messages set (b) and the text parser (c).
    @JvmField
    val stateHolder = K1_2(11)

    init {
        AnalyticsHost.instance.addUpdateListener(this)
        // Construction throws if AppLifecycleManager.instance is still null.
        val lifecycleOwner = requireNotNull(AppLifecycleManager.instance).lifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle runs the check again each time the owner re-enters STARTED and
            // cancels it when the owner drops below that state.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                showPendingMessage()
            }
        }
    }

    fun showPendingMessage() {
        val manager = requireNotNull(AppLifecycleManager.instance)
        val currentFragment = manager.currentActivity() ?: return
        // Activities opened by launchFullscreen carry this extra, so a fullscreen message or
        // update screen never opens another one on top of itself.
        if (currentFragment.intent.getBooleanExtra("rmActivity", false)) {
            return
        }
        val holder = stateHolder

        // A missing or non-numeric value gives null and skips the update check, for example a
        // required value of 120 against versionCode 118 opens the update screen and skips all
        // message handling.
        val requiredAppVersion =
            AnalyticsHost.instance.getRemoteConfig()["RM_RequiredAppVersionCode"]?.toLongOrNull()

        if (requiredAppVersion != null && requireNotNull(AppLifecycleManager.instance).versionCode < requiredAppVersion) {
            AnalyticsHost.instance.logEvent("OpenUpdateAppScreen", emptyMap())
            launchFullscreen(
                currentFragment,
                FullscreenActivity.bundleFor(UpdateAppFragment::class, bundleOf())
            )
            return
        }

        val messageDataStore = AnalyticsHost.instance.getRemoteConfig()["RM_SpecialMessageConfigKey"]
        val noMessages = emptySet<String>()
        val messagesKey = holder.b as PreferenceKey<Set<String>>

        // The result is NoMessage when the key is absent. It is ParseError when the JSON is
        // invalid, a field is missing, persistent is not a boolean, or any parseText call fails.
        // Otherwise it is DismissedMessage or Available.
        val messageDataState = if (messageDataStore == null) {
            NoMessage
        } else {
            val variantHandler = holder.c as VariantHandler
            val result = runCatching {
                val json = Json.decodeFromString(JsonElement.serializer(), messageDataStore).jsonObject
                val id = json.getValue("id").jsonPrimitive.content
                val title = variantHandler.parseText(json.getValue("title")).getOrThrow()
                val description = variantHandler.parseText(json.getValue("description")).getOrThrow()
                val buttonText = variantHandler.parseText(json.getValue("buttonText")).getOrThrow()
                val persistent = json.getValue("persistent").jsonPrimitive.boolean
                val buttonLink = json.getValue("buttonLink").jsonPrimitive.content
                MessageConfig(id, title, description, buttonText, buttonLink, persistent)
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                val messageConfig = result.getOrThrow()
                // A persistent message is always Available, even when its id is already stored. A
                // missing stored set counts as empty.
                if (!messageConfig.persistent &&
                    ((DataStoreProvider.getStore(
                        requireNotNull(AppLifecycleManager.instance).context,
                        "remote-messaging-lib-android"
                    ).preferences().get(messagesKey) as Set<String>?) ?: noMessages).contains(messageConfig.id)
                ) {
                    DismissedMessage
                } else {
                    Available(messageConfig)
                }
            } else {
                ParseError(error)
            }
        }
        Log.d("halo_remote_mess_ib", arrayOf(messageDataState).joinToString(", "))

        // Only Available launches a screen, while NoMessage, DismissedMessage and ParseError are
        // only logged above.
        if (messageDataState is Available) {
            AnalyticsHost.instance.logEvent("ShowImportantMessageScreen", emptyMap())
            val messageConfig = messageDataState.messageConfig
            val bundle = bundleOf("messageConfig" to messageConfig)
            launchFullscreen(
                currentFragment,
                FullscreenActivity.bundleFor(ImportantMessageFragment::class, bundle)
            )
            // Remember the shown message so a non-persistent one is not shown again
            val messageId = messageConfig.id
            val messagesSet = DataStoreProvider.getStore(
                requireNotNull(AppLifecycleManager.instance).context,
                "remote-messaging-lib-android"
            ).preferences().get(messagesKey) as Set<String>?
            val newMessagesSet = (messagesSet ?: noMessages).toMutableSet()
            newMessagesSet.add(messageId)
            DataStoreProvider.getStore(
                requireNotNull(AppLifecycleManager.instance).context,
                "remote-messaging-lib-android"
            ).edit { preferences ->
                preferences[holder.b as PreferenceKey<Set<String>>] = newMessagesSet
            }
        }
    }

    override fun onRemoteConfigUpdated(remoteConfig: Map<String, String>) {
        // A config update reruns the whole check right away, whatever the lifecycle state.
        showPendingMessage()
    }

    companion object {
        @JvmField
        var instance: RemoteMessageHandler? = null

        @JvmStatic
        fun launchFullscreen(activity: FragmentActivity, bundle: Bundle) {
            // This adds the flag to the caller's bundle itself, so the passed bundle is changed as
            // well.
            bundle.putAll(bundleOf("rmActivity" to true))
            val intent = Intent(activity, FullscreenActivity::class.java)
            intent.putExtras(bundle)
            // Assigning flags replaces any earlier flags with FLAG_ACTIVITY_NO_ANIMATION alone.
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(intent)
        }
    }
}
