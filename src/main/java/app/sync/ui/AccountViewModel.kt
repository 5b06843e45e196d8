package app.sync.ui

import androidx.lifecycle.ViewModel
import auth.account.Account
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * View model of the cloud-sync screen: the signed-in account, how many saved locations wait for a
 * sync ([syncProgress]) and whether a sync is running ([dataFlow]).
 */
abstract class AccountViewModel : ViewModel() {
    abstract fun syncProgress(): MutableStateFlow<Int>

    abstract fun account(): StateFlow<Account?>

    abstract fun accountState(): StateFlow<Boolean>

    abstract fun sync()

    val syncProgress: StateFlow<Int> get() = syncProgress()

    val dataFlow: StateFlow<Boolean> get() = accountState()
}
