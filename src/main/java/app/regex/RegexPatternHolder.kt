/*
 * Wraps a compiled Pattern, serializing it as a SerializedRegex of source and flags.
 */
package app.regex

import java.io.Serializable
import java.util.regex.Pattern

class RegexPatternHolder(val pattern: Pattern) : Serializable {
    constructor(pattern: String) : this(Pattern.compile(pattern))

    private fun writeReplace(): Any = SerializedRegex(pattern.pattern(), pattern.flags())
    override fun toString(): String = pattern.toString()
}
