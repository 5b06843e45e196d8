package app.commands

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2

/**
 * A command whose [kind] picks its role and [target] what it acts on. Kind 16 is the Facebook
 * login callback of the login setup, with the login config as target; as an accessibility
 * command on a ViewPager2 target it turns forward one page.
 */
class TaggedCommand(val kind: Int, val target: Any?) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val viewPager = target as? ViewPager2 ?: return false
        if (viewPager.isUserInputEnabled) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
        return true
    }
}
