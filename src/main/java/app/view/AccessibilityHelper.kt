package app.view

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.view.accessibility.AccessibilityAction

/**
 * The accessibility actions a view offers, as androidx.core's ViewCompat keeps them.
 */
object AccessibilityHelper {
    @JvmStatic
    fun removeAction(view: View, actionId: Int) {
        ViewCompat.removeAccessibilityAction(view, actionId)
    }

    /**
     * Tells accessibility services that the view's state changed, [changeType] saying how; nothing
     * is sent while no service is on.
     */
    @JvmStatic
    fun notifyStateChanged(view: View, changeType: Int) {
        val manager = view.context.getSystemService(AccessibilityManager::class.java)
        if (manager == null || !manager.isEnabled || !view.isAttachedToWindow) {
            return
        }
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
        event.contentChangeTypes = changeType
        view.sendAccessibilityEventUnchecked(event)
    }

    @JvmStatic
    fun replaceAction(view: View, action: AccessibilityAction, command: AccessibilityViewCommand) {
        ViewCompat.replaceAccessibilityAction(
            view,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(action.id, null),
            null,
            command,
        )
    }
}
