package register

/**
 * The name the register screen gives its view model: the sign-up form's LoginViewModel.
 */
typealias InputViewModelImpl = auth.LoginViewModel
