package app.fragment

/**
 * The app's fragments as the map controller, tutorials and routing see them.
 */
typealias Fragment = androidx.fragment.app.Fragment
