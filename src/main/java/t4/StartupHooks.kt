package t4

/**
 * Marks the object that runs the app-start sequence (AppLifecycleManager).
 */
interface StartupHooks
