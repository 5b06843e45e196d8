package textutil

object StringChecks {
    /** Whether [text] contains [needle]. */
    fun contains(needle: String, text: String): Boolean = text.contains(needle)
}
