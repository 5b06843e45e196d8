package ui.textstate

/**
 * A view that holds editable text overlays: whether they were changed, the texts (all and the
 * selected ones, [TextLists]) as the style keeps them, and a listener for selection changes.
 */
interface TextEditor : TextLists {
    var hasChanges: Boolean

    fun setOnTextSelectionChangeListener(onTextSelectionChange: () -> Unit)
}
