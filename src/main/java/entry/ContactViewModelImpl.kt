package entry

import auth.entry.ContactViewModel

/**
 * The view model the auth entry screen gets from its view model store: the entry form's state
 * ([ContactViewModel]), kept for the screen's binding.
 */
class ContactViewModelImpl : ContactViewModel()
