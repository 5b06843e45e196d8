package graph

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

object NavGraphUtils {
    /**
     * The graph's start destination, following nested graphs down to the first destination that
     * is not itself a graph.
     */
    @JvmStatic
    fun findStartDestination(graph: NavGraph): NavDestination {
        var startDestination: NavDestination = graph
        while (startDestination is NavGraph) {
            startDestination = startDestination.findNode(startDestination.startDestination)!!
        }
        return startDestination
    }
}
