package t4

/**
 * Returning this runs action; after it, only optional listeners are called.
 */
data class ProceedWithStart(val action: () -> Unit) :
    AppStartResult
