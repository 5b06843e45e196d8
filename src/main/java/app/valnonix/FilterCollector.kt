/*
 * Registers a filter change listener with the registry, then suspends until the scope closes and
 * runs a DispatchingAction built with that listener.
 */
package app.valnonix

import app.sync.DispatchingAction
import kotlinx.coroutines.channels.awaitClose
import events.EventTarget

class FilterCollector(private val registry: ValnoNix) {

    public suspend fun invoke(scope: EventTarget) {
        val listener = FilterChangeListener(scope, registry)
        (registry as ValnoNixRegistry).activeFilters.add(listener)
        val action = DispatchingAction(registry, 15, listener)
        scope.awaitClose { action() }
    }

}
