package app.export

/**
 * The intents of a screen as the dispatchers name them (ActionDispatchFunction case 0, the SOS SMS
 * text): the app's AppConfig, with its context, settings and formatter.
 */
typealias IntentGenerator = AppConfig
