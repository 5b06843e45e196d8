package app.timestamps

import app.datastore.PreferenceKey

object TimestampKeys {
    /** The start time, in epoch milliseconds. */
    val startKey: PreferenceKey<Long> = PreferenceKey("startTime")
}
