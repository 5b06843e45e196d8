package navigation

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.check.SuspendBooleanSource

/**
 * The camera permission of [fragment]'s preview, asked through [fragment] when it is not held.
 * Built while the fragment is at most created, as its result launcher must be.
 */
fun navControllerFor(fragment: Fragment): SuspendBooleanSource =
    SuspendBooleanSource(fragment, listOf(Manifest.permission.CAMERA))

/** The camera permission of this fragment's preview, as [navControllerFor] gives it. */
fun Fragment.navController(): SuspendBooleanSource = navControllerFor(this)

/** The navigation controller hosting this fragment, or null when it has none. */
fun Fragment.findNavControllerOrNull(): NavController? = BundleBuilders.navControllerOrNull(this)
