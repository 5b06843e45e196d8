package D1

/** String helpers of the compiled code. */
object StringUtils {
    /** [a] followed by [b]; a null [a] reads "null". */
    fun concat(a: String?, b: Any?): String = a + b
}
