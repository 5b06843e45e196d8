package app.commands

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2
import app.export.AppConfig
import com.facebook.FacebookCallback
import com.facebook.FacebookException

/**
 * A command whose [kind] picks its role and [target] what it acts on. Kind 16 is the Facebook
 * login callback of the login setup, with the login config as target; as an accessibility
 * command on a ViewPager2 target it turns forward one page.
 */
class TaggedCommand(val kind: Int, val target: Any?) : AccessibilityViewCommand, FacebookCallback<com.facebook.a_2> {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val viewPager = target as? ViewPager2 ?: return false
        if (viewPager.isUserInputEnabled) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
        return true
    }

    /** Kind 16: the login's access token, its cancel or its error goes to the login waiting in the login config. */
    override fun onSuccess(result: com.facebook.a_2) = finishLogin(Result.success(result))

    override fun onCancel() = finishLogin(null)

    override fun onError(error: FacebookException) = finishLogin(Result.failure(error))

    private fun finishLogin(result: Result<com.facebook.a_2>?) {
        val config = target as AppConfig
        val pending = config.pendingLogin ?: return
        config.pendingLogin = null
        pending.resume(result)
    }
}
