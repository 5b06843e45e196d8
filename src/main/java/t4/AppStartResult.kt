package t4

/**
 * What an app-start listener did: DisplayingData, ProceedWithStart or NothingToDisplay.
 */
sealed interface AppStartResult
