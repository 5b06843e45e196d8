/*
 * Moves a ViewPager2 back one page, smooth-scrolled, as an accessibility action.
 */
package app.compat

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2

/**
 * The accessibility command that turns [viewPager] back one page.
 */
class PageCommand(private val viewPager: ViewPager2) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        if (viewPager.isUserInputEnabled) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }
        // Reports the command as handled even when user input is off and the page stays put.
        return true
    }
}
