package app.fragment

/**
 * The app's fragments as the screens' helpers (routing, tutorials, maps) take them.
 */
typealias Fragment = androidx.fragment.app.Fragment
