package app.resources

/**
 * The name callers give AndroidX's context helpers (system services, resources).
 */
typealias ResourceUtils = androidx.core.content.ContextCompat
