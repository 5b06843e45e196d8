package app.account

/**
 * The outcome of signing the current account out: success, or the failure that stopped it.
 */
typealias LogoutResult = Result<Unit>
