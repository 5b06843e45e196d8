package app.auth.model

/**
 * The name callers give the provider of the signed-in account.
 */
typealias SessionStore = auth.account.LoggedUserInfoProvider
