package login

/**
 * The name callers give the social-token request body: the token and the app id.
 */
typealias ShuffleRequest = app.auth.model.AIdToken
