package details

/**
 * The name the account details screen gives its view model, which takes the account from the
 * screen's arguments.
 */
typealias ProfileViewModelImpl = app.account2.AccountViewModel
