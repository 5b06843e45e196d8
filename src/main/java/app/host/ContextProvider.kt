package app.host

/**
 * The name the sign-in parts give the screen they work for, whose activity hosts the sign-in.
 */
typealias ContextProvider = base.BaseFragment<*>
