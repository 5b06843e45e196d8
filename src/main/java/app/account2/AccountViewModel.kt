/*
 * Builds the account value from the saved state's "account" entry, throwing
 * IllegalArgumentException when that entry is absent.
 */
package app.account2

import androidx.lifecycle.SavedStateHandle
import app.flow.MutableValue
import flow.ValueFactory

class AccountViewModel(savedStateHandle: SavedStateHandle) : ProfileViewModel() {

    override val account: MutableValue<AppAccount> = ValueFactory.create(savedStateHandle.get<AppAccount>("account") ?: throw IllegalArgumentException("Required value was null."))

}
