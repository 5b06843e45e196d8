// STAND-IN for the ads library's remove-ads reward callbacks (ad network): whether a success dialog
// is shown, and what runs when the flow completes.
package app.rewards

class BillingCallbacks(val showSuccessDialog: Boolean, val onComplete: (() -> Unit)?)
