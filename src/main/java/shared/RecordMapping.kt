package shared

import cloud.SyncEntry
import storage.StorageItem

/** A stored record as the merge reads it. */
fun StorageItem.toValidator(): SyncEntry = SyncEntry(id, data.orEmpty())
