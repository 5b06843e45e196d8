package app.format

object ValueFormatter {
    /** The text of [value]; "-" when there is none. */
    @JvmStatic
    fun format(value: Any?): String = value?.toString() ?: "-"
}
