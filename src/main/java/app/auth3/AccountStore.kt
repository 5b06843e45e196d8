package app.auth3

import app.auth.model.MAccount

/**
 * Keeps the signed-in account; a null account signs out.
 */
interface AccountStore {
    fun updateSession(account: MAccount?)
}
