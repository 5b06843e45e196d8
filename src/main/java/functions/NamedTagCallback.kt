package functions

/**
 * A callback of three arguments (the name-tags dialog's name, tags and additional arguments, or a
 * problem list's states), each cast by the implementation to the type its kind expects.
 */
interface NamedTagCallback {
    operator fun invoke(a: Any?, b: Any?, c: Any?): Any?
}
