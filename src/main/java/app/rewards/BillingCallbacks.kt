// The ads library's remove-ads reward callbacks: whether a success dialog is shown, and what runs
// when the flow completes (LambdaDispatcher 24).
package app.rewards

class BillingCallbacks(val showSuccessDialog: Boolean, val onComplete: (() -> Unit)?)
