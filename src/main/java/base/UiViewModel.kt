package base

/**
 * The name the auth library's screens give the view model base of their forms.
 */
typealias UiViewModel = viewmodel.UiViewModel
