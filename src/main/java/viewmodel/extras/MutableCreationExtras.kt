package viewmodel.extras

/**
 * [CreationExtras] implementation with a mutable map.
 *
 * @param [initialExtras] Prefill the map in this container with initial values.
 */
class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    /**
     * Copies the initial entries once, at construction. The no-argument constructor starts from
     * Empty.
     */
    init {
        extras.putAll(initialExtras.extras)
    }

    /**
     * Creates new [MutableCreationExtras] with an empty container.
     */
    constructor() : this(Empty)
}
