package com.melralor.gps.location.ui.account

import account.AccountViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthHelper
import data.AccountViewModelKtx
import app.sync3.DataManager
import data.DataManagerImpl
import data.SyncHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.sync.ui.observeAccount

/**
 * ViewModel for the account screen. Exposes sync progress and the account state.
 */
class AccountViewModelImpl(
        val dataManager: DataManager,
        private val syncHelper: SyncHelper,
        authHelper: AuthHelper
) : AccountViewModel(), AccountViewModelKtx {

    /** Emits sync progress integer when updating a user. */
    private val _syncProgress: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Hands out the mutable flow itself, so callers can also write the progress.
     */
    override fun syncProgress(): MutableStateFlow<Int> {
        return _syncProgress
    }

    /** Holds the account reported by the auth helper. */
    private val _accountFlow = MutableStateFlow(authHelper.currentAccount())

    override fun account() = _accountFlow

    /**
     * Needs a DataManagerImpl or the cast throws. The matching remove in onCleared stops the
     * manager from holding a cleared ViewModel.
     */
    init {
        (dataManager as DataManagerImpl).listeners.add(this)
        updateAccount()
    }

    override fun onDataChanged() {
        updateAccount()
    }

    override fun updateAccount() {
        // Each data change shows the count of saved locations waiting for a sync. Nothing is set
        // once the ViewModel is cleared, because its scope is cancelled.
        viewModelScope.launch { observeAccount() }
    }

    override fun accountState() = (dataManager as DataManagerImpl).accountState

    override fun sync() {
        syncHelper.sync()
    }

    override fun onCleared() {
        (dataManager as DataManagerImpl).listeners.remove(this)
    }
}
