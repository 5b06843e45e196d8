// The ads library's rewarded feature: the feature a reward unlocks and whether a success dialog is
// shown (LambdaDispatcher 25).
package app.rewards

class FeatureHolder(val featureId: String?, val showSuccessDialog: Boolean)
