package ads

import kotlin.time.Duration

/** The ad-free state the settings screen shows: none. */
object NoAdRemoval

/** The ad-free state the settings screen shows: ads are removed for [duration]. */
data class AdRemovalActive(val duration: Duration)
