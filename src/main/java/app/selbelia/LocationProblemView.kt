package app.selbelia

import problems.LocationProblemType
import problems.ProblemState

/**
 * The location check's list as one state: [itemType] is the problem the check stopped at (the last
 * row, when it is still Fixing or Bad), or null when every listed problem passed.
 */
class LocationProblemView(items: Any?) {
    val itemType: LocationProblemType? =
        (items as List<*>).lastOrNull()
            ?.let { it as problems.LocationProblemView }
            ?.takeIf { it.state == ProblemState.Fixing || it.state == ProblemState.Bad }
            ?.type
}
