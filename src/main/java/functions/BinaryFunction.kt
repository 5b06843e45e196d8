package functions

/**
 * A callback of two arguments, each cast by the implementation to the type its kind expects. It returns
 * what it computes, or Unit.
 */
interface BinaryFunction {
    operator fun invoke(a: Any?, b: Any?): Any?
}
