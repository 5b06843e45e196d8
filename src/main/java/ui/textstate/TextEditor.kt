package ui.textstate

/**
 * A view that holds editable text overlays: whether they were changed, the texts (all and the
 * selected ones) as the style keeps them, and a listener for selection changes.
 */
interface TextEditor {
    var hasChanges: Boolean

    fun getSelectedTexts(): List<*>

    fun getTexts(): List<*>

    fun setOnTextSelectionChangeListener(onTextSelectionChange: () -> Unit)
}
