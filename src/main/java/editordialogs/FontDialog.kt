package editordialogs

import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import app.dialog2.NavAction
import app.dialog2.ParameterizedAction

/**
 * Lists the font families a text can take; the tapped one comes back under "font".
 */
class FontDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig = DialogConfig(message = null, items = FONTS)

    override fun buildResult(action: NavAction): Bundle =
        bundleOf("font" to (action as? ParameterizedAction)?.let { FONTS[it.index] })

    companion object {
        val FONTS = listOf("sans-serif", "sans-serif-condensed", "serif", "monospace", "cursive", "casual")
    }
}
