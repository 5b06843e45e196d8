package auth.entry

import viewmodel.UiViewModel

/**
 * View model of the auth entry form (sign-in, register, forgot and reset password).
 */
abstract class ContactViewModel : UiViewModel()
