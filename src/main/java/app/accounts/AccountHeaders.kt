package app.accounts

import app.auth.model.MAccount

/**
 * The Authorization header value with which the auth server knows this account: its token key.
 */
fun MAccount.userId(): String = "Token $authToken"
