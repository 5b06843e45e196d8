package app.state

/**
 * Whether a sign-in has sent the user to a login screen outside the app ([loginStarted]).
 */
class LoginFlowState {
    @JvmField
    var loginStarted = false

    companion object {
        @JvmStatic
        val instance: LoginFlowState? = LoginFlowState()
    }
}
