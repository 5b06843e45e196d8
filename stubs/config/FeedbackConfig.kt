// STAND-IN for the feedback options that Firebase Remote Config delivers, which these machines lack:
// no configuration is ever fetched, so there is none and the sheet lists only its own options.
package config

class FeedbackConfig(val options: List<String>) {
    companion object {
        val instance: FeedbackConfig? = null
    }
}
