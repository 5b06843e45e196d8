package app.account2

import app.auth.model.MAccount
import app.flow.MutableValue
import kotlinx.coroutines.flow.StateFlow
import viewmodel.UiViewModel

/**
 * View model of the account details screen: the signed-in account it shows.
 */
abstract class ProfileViewModel : UiViewModel() {
    abstract val account: MutableValue<AppAccount>

    fun accountFlow(): StateFlow<MAccount> = account
}
