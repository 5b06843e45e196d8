package presets

/**
 * How a text dialog's buttons read; [positiveButtonText] null keeps the dialog's own (save).
 */
class DialogPreset(val positiveButtonText: String?)

object DialogPresets {
    /** The plain text dialog: save and cancel. */
    fun standard(): DialogPreset = DialogPreset(null)
}
