package app.account2

/**
 * The name the account screens give the signed-in account.
 */
typealias AppAccount = app.auth.model.MAccount
