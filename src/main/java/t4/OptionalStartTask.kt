package t4

/**
 * A priority whose listener is still called after another listener returned ProceedWithStart.
 */
class OptionalStartTask(priority: Double) : AppStartPriority(priority)
