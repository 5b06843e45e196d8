package t4

/**
 * The listener had nothing to do; the sequence goes on with the next one.
 */
data object NothingToDisplay : AppStartResult
