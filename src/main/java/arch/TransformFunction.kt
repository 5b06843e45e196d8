package arch

import androidx.arch.core.util.Function

/**
 * The name callers give androidx's [Function] over any values.
 */
typealias TransformFunction = Function<Any?, Any?>
