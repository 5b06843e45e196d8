package results

/**
 * Receives the result [sourceAdapter] that an activity or a task hands back.
 */
interface ResultCallback {
    fun onDataSetChanged(sourceAdapter: Any) {}

    /** Receives the item (such as a picked image's Uri) that a picker hands back. */
    fun onUriSelected(o: Any?) {}
}
