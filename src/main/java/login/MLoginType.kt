package login

/**
 * The name the token shuffle gives how an account signs in.
 */
typealias MLoginType = app.auth.model.AccountProvider
