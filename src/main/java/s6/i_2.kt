package s6

/**
 * The obfuscated name of androidx.core's SoftwareKeyboardControllerCompat.
 */
typealias i_2 = androidx.core.view.SoftwareKeyboardControllerCompat
