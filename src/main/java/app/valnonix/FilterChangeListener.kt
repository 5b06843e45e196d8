package app.valnonix

import events.EventTarget

/**
 * A collector of the registry's filters (FilterCollector): ValnoNixRegistry.setDataFilters sends
 * the current filters to [scope] while it is in the registry's activeFilters.
 */
class FilterChangeListener(val scope: EventTarget, val registry: ValnoNix)
