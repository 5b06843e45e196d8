package app.valnonix

/**
 * Marks the filters that the gps filter library stores and hands to its listeners.
 */
typealias ValnoNixItem = ValnoNix.Data
