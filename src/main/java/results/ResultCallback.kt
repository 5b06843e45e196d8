package results

/**
 * Receives the result [sourceAdapter] that an activity or a task hands back.
 */
interface ResultCallback {
    fun onDataSetChanged(sourceAdapter: Any) {}
}
