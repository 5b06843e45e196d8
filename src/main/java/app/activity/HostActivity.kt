package app.activity

/**
 * The auth library's screens as the login setup sees them: the fragment that registers for the
 * sign-in results and gives the context to the credential repository.
 */
typealias HostActivity = base.BaseFragment<*>
