package app.time

import java.time.Instant

/**
 * A point in time at which a location was read or saved, held as an [Instant].
 */
data class ReadDate(val instant: Instant) {

    fun toEpochMillis(): Long = instant.toEpochMilli()

    companion object {
        fun fromEpochMilliseconds(epochMilliseconds: Long): ReadDate =
            ReadDate(Instant.ofEpochMilli(epochMilliseconds))

        /** Reads an ISO-8601 instant such as "2024-05-01T10:15:30Z". */
        fun parse(text: String): ReadDate = ReadDate(Instant.parse(text))
    }
}
