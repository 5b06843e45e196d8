/*
 * Emits the repository's item count into the view model's sync progress flow.
 */
package app.sync.ui

import app.sync3.SyncRepository
import com.melralor.gps.location.ui.account.AccountViewModelImpl

public suspend fun AccountViewModelImpl.observeAccount() {
    syncProgress().emit((dataManager as SyncRepository).countItems())
}
