package app.valnonix

/**
 * The gps filter library's filter registry (app.valnonix.ValnoNixRegistry): the search filters of
 * the saved locations and their listeners.
 */
interface ValnoNix {

    /** A filter the registry stores and hands to its listeners (the search.filter classes). */
    interface Data
}
