/*
 * Builds the forced-update notice in code rather than from a layout: a vertical column with a
 * message and a button. The message names the app using AppLifecycleManager's appName. The button
 * starts an ACTION_VIEW intent on the market: address built from the app's appId.
 */
package updateapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melralor.gps.location.R
import t4.AppLifecycleManager

/**
 * The forced-update notice (shown in FullscreenActivity): the app must be updated, and its button
 * opens the app's store page.
 */
class UpdateAppFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val manager = AppLifecycleManager.instance
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // getString fills the message's single format argument with the app name.
            addView(TextView(context).apply { text = getString(R.string.update_app_message, manager.appName) })
            addView(Button(context).apply {
                text = getString(R.string.update_app_button)
                setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + manager.appId)))
                }
            })
        }
    }
}
