package account

/**
 * The name the app's account screen gives its view model's base.
 */
typealias AccountViewModel = app.sync.ui.AccountViewModel
