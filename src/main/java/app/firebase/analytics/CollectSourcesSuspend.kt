/*
 * Loads each source in turn and appends all of its items to one list.
 */
package app.firebase.analytics

public suspend fun collectSources(sources: Set<ItemSource>): List<Any?> =
    ArrayList<Any?>().apply {
        sources.forEach { addAll(it.load()) }
    }
