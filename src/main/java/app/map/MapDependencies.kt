/*
 * Carries a fragment and optional AppHelper; passed to the map as its info window adapter.
 */
package app.map

import app.bridge.AppHelper
import app.fragment.Fragment

class MapDependencies(
    val fragment: Fragment,
    val config: AppHelper?
)
