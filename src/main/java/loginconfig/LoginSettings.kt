package loginconfig

/**
 * The auth library's settings: [endpoint] is the app id the server knows this app by. Unset until
 * the app configures the library.
 */
class LoginSettings(val endpoint: String) {
    companion object {
        @JvmStatic
        var current: LoginSettings? = null
    }
}
