package app.session

/**
 * The name the register form gives the account a sign-up opens.
 */
typealias Session = app.auth.model.MAccount
