package auth

/**
 * The name the register form's view model gives its base.
 */
typealias BaseViewModel = InputViewModel
