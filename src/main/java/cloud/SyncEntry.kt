package cloud

/** A cloud record as the merge reads it: its id and its JSON payload. */
data class SyncEntry(val id: String, val payload: String)
