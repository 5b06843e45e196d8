package app.common

/**
 * The name this package's callers give the app's shared helpers.
 */
typealias BundleBuilders = app.bundle.BundleBuilders
