package app.firebase.analytics

/**
 * A source of items added to an issue log.
 */
interface ItemSource {
    suspend fun load(): Collection<Any?>
}
