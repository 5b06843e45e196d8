/*
 * Builds its views in code, a vertical column with no inflated layout, from the MessageConfig
 * stored in its arguments. The button's click both launches the link and finishes the hosting
 * activity.
 */
package importantmessage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.message.MessageConfig

/**
 * The remote message's screen (shown in FullscreenActivity): the title and description of its
 * "messageConfig" argument, and its button, which opens the message's link.
 */
class ImportantMessageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the arguments are missing or hold no MessageConfig under "messageConfig", so
        // the screen cannot show without a message.
        val message = requireNotNull(BundleCompat.getParcelable(requireArguments(), "messageConfig", MessageConfig::class.java))
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = message.title })
            addView(TextView(context).apply { text = message.description })
            addView(Button(context).apply {
                text = message.buttonText
                setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.buttonLink)))
                    // Finishing right after launching closes this screen, so returning from the
                    // link does not show the message again.
                    requireActivity().finish()
                }
            })
        }
    }
}
