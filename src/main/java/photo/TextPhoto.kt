package photo

import androidx.navigation.NavController

/**
 * The text-on-photo feature as the main activity sees it: it follows the navigation so the
 * activity can rebuild its options menu for the current screen.
 */
class TextPhoto {
    /** Calls [onChange] on every destination change of [navController]. */
    fun observeDestinations(navController: NavController, onChange: () -> Unit) {
        navController.addOnDestinationChangedListener { _, _, _ -> onChange() }
    }
}
