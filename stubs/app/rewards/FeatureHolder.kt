// STAND-IN for the ads library's rewarded feature (ad network): the feature a reward unlocks and
// whether a success dialog is shown.
package app.rewards

class FeatureHolder(val featureId: String?, val showSuccessDialog: Boolean)
