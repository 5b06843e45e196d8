package app.auth.model

/**
 * How an account signed in. The names are stored with [MAccount] in the session JSON.
 */
enum class AccountProvider {
    Custom,
    Google,
    Facebook,
}
