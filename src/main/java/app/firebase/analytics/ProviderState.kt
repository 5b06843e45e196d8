package app.firebase.analytics

/**
 * Hears that the remote config changed; [values] are the active ones.
 */
interface ProviderState {
    fun onRemoteConfigUpdated(values: Map<String, String>)
}
