package app.account

import android.os.Bundle
import androidx.fragment.app.Fragment
import auth.account.Account
import kotlin.reflect.KClass

/**
 * What the app configures in the auth library: the screen that shows a signed-in account's details.
 */
interface AuthConfig {
    /** The fragment class shown in the account details and its arguments for [account]. */
    fun detailsScreen(account: Account): Pair<KClass<out Fragment>, Bundle?>
}
