package app.ads2

import androidx.lifecycle.withStarted
import app.fragment.Context2
import app.lifecycle.observers.RemoteTileSource

// Runs the source's callback once the activity is at least STARTED
internal suspend fun LoadAdsCoroutine(activity: Context2, source: RemoteTileSource) {
    // Runs at once if already started, otherwise waits; a callback that is not () -> Unit fails
    // the cast.
    activity.lifecycle.withStarted {
        (source.callback as () -> Unit).invoke()
    }
}
