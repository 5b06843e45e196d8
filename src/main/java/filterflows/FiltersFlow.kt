package filterflows

import app.valnonix.FilterCollector
import app.valnonix.ValnoNix
import app.valnonix.ValnoNixRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The registry's search filters while [scope] lives, starting from the current ones; each change
 * the registry pushes to its listeners (FilterCollector registers one for the flow) comes through.
 */
@Suppress("UNCHECKED_CAST")
fun ValnoNixRegistry.filtersFlow(scope: CoroutineScope): StateFlow<Set<ValnoNix.Data>> =
    callbackFlow<Any?> { FilterCollector(this@filtersFlow).invoke(this) }
        .map { it as Set<ValnoNix.Data> }
        .stateIn(scope, SharingStarted.Eagerly, getCurrentFilters())
