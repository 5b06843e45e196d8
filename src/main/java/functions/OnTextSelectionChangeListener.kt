package functions

/** Told that a text's selection changed. */
interface OnTextSelectionChangeListener {
    operator fun invoke()
}
