package app.dialogs

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * The checked-change listener set on a Material [Chip]. The library keeps it in a private field,
 * which the shrunk build read directly (`chip.i`).
 */
object ChipListeners {
    @JvmStatic
    fun checkedChangeListener(chip: Chip): CompoundButton.OnCheckedChangeListener? =
        Chip::class.java.getDeclaredField("onCheckedChangeListener")
            .apply { isAccessible = true }
            .get(chip) as CompoundButton.OnCheckedChangeListener?
}
