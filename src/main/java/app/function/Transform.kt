package app.function

/** The name ProfileInstallerOps gives the served androidx.arch.core.util.Function it implements. */
typealias Transform = androidx.arch.core.util.Function<Any?, Any?>
