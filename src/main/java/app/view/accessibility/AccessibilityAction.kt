package app.view.accessibility

/**
 * An accessibility action by its id, with no label of its own.
 */
class AccessibilityAction(val id: Int)
