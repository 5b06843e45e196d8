package editordialogs

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import app.dialog2.NavAction
import app.dialog2.ParameterizedAction

/**
 * Lists the colours a text can take; the tapped one comes back under "color", and without a tap
 * the colour it was opened with (argument "color").
 */
class ColorPickerDialog : DialogFragment() {

    override fun createDialogConfig(): DialogConfig = DialogConfig(message = null, items = COLORS.map { it.first })

    override fun buildResult(action: NavAction): Bundle = bundleOf(
        "color" to ((action as? ParameterizedAction)?.let { COLORS[it.index].second }
            ?: requireArguments().getInt("color"))
    )

    companion object {
        val COLORS = listOf(
            "White" to Color.WHITE,
            "Black" to Color.BLACK,
            "Red" to Color.RED,
            "Yellow" to Color.YELLOW,
            "Green" to Color.GREEN,
            "Cyan" to Color.CYAN,
            "Blue" to Color.BLUE,
            "Magenta" to Color.MAGENTA,
            "Gray" to Color.GRAY,
        )
    }
}
