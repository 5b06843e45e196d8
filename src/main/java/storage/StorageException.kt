package storage

/**
 * A file that could not be stored where it belongs.
 */
class StorageException(message: String, cause: Throwable?) : Exception(message, cause)
