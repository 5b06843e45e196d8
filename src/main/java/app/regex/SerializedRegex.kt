/*
 * Serialized form of RegexPatternHolder; deserializing recompiles the pattern with its flags.
 */
package app.regex

import java.io.Serializable
import java.util.regex.Pattern

class SerializedRegex(
    val pattern: String,
    val flags: Int
) : Serializable {
    private fun readResolve(): Any = RegexPatternHolder(Pattern.compile(pattern, flags))
}
