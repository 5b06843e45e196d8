package app.dialog

/**
 * The name the location check's screen gives its view model's contract.
 */
typealias BaseConnectivityViewModel = BaseDialogViewModel
