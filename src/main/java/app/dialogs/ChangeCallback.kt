package app.dialogs

/**
 * Run when a dialog control (slider, switch) changes.
 */
fun interface ChangeCallback {
	operator fun invoke()
}
