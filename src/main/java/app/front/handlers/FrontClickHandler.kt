/*
 * Acts as a one-argument callback whose behaviour is fixed at construction by kind. Each branch
 * casts the untyped argument to the type it expects, so a mismatched argument throws
 * ClassCastException. Kinds 2, 4 and 5 share or route a NewLocationData, and kind 0 hands a drawn
 * photo to the view model. Kinds 1 and 3 ignore the argument, and any other kind sends an SOS
 * text.
 */
package app.front.handlers

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.download.AppSettings
import app.export.SosMessage
import app.location.DrawResultWithLocationData
import app.location.NewLocationData
import app.location.model.MCoordinate
import com.quanoria.android.apps.base.ui.lib.android.util.sendIntent
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontFragment
import kotlinx.coroutines.launch

internal class FrontClickHandler(
    private val fragment: FrontFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val drawResultWithLocationData = p1 as DrawResultWithLocationData
                val drawResult = drawResultWithLocationData.drawResult

                fragment.viewModel.processDrawResult(
                    imageUri = drawResult.inputFile,
                    styleId = drawResult.styleId,
                    drawInput = drawResultWithLocationData.locationData
                )
            }

            // This uses the fragment's lifecycleScope, not the view's, so the startup coroutine
            // lives until the fragment itself is destroyed.
            1 -> fragment.lifecycleScope.launch { frontStartup(fragment = fragment) }
            2 -> {
                val intent = fragment.intentGenerator
                    .createIntent(newLocation = p1 as NewLocationData)
                fragment.sendIntent(intent)
            }
            3 -> fragment.routing.navigateToLatLng(null)
            4 -> fragment.routing.showNameTags(location = p1 as NewLocationData)
            5 -> fragment.routing.navigateToPhotoPreview(location = p1 as NewLocationData,
                file = null
            )
            else -> {
                val appConfig = fragment.intentGenerator
                // Requires the generator's dataStore to be a SharedPreferencesDataStore; any other
                // store type throws ClassCastException.
                val reader = (appConfig.dataStore as SharedPreferencesDataStore).asReader()
                val sosPhoneNumber = reader.get(AppSettings.sosPhoneNumberKey)

                // When no number is stored, the URI carries no recipient.
                val smsPhone = "sms:${sosPhoneNumber ?: ""}"
                val func = SosMessage(appConfig, p1 as MCoordinate)

                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(smsPhone)
                // SosMessage is applied to the intent before the chooser wraps it, so whatever it
                // sets is carried into the chooser.
                func(intent)
                val title = appConfig.context.getString(R.string.share_title_sos)
                // The chooser makes the system offer the apps that can handle the sms: URI instead
                // of picking a default.
                val chooserIntent = Intent.createChooser(intent, title)
                fragment.sendIntent(chooserIntent)
            }
        }
    }
}
