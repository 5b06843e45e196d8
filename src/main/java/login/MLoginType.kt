package login

/**
 * How a login token was obtained: the library's own form, Google or Facebook.
 */
enum class MLoginType {
    Custom,
    Google,
    Facebook,
}
