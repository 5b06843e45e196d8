package lifecycle

/**
 * Something that holds resources until [release].
 */
interface Releasable {
    fun release()
}
