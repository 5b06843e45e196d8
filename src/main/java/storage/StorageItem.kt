package storage

import kotlinx.serialization.Serializable

/** A record of the cloud storage (CoreApi): its [data] is the app's JSON payload; [deleted] marks a removed one. */
@Serializable
data class StorageItem(val id: String, val data: String? = null, val deleted: Boolean = false)

/** A record sent to the cloud storage under the app's and the user's keys. */
@Serializable
data class StorageItemRequest(val id: String, val key1: String, val key2: String, val data: String?)

@Serializable
data class StorageItemId(val id: String)

/** One page of records; [nextPage] is absent on the last one. */
@Serializable
data class StoragePage(val items: List<StorageItem>, @kotlinx.serialization.SerialName("next") val nextPage: String? = null)

/** An uploaded file: the name it is kept under in the cloud. */
@Serializable
data class UploadResult(val file: String)
