// STAND-IN for kotlinx-datetime's internal concatenation of parser structures (renamed into
// package helpers), which the served kotlinx-datetime keeps internal: each structure is followed by
// the next one at every one of its ends.
package helpers

import format.StyledText

object ListFlattener {
    @JvmStatic
    fun concat(parts: List<StyledText>): StyledText =
        parts.foldRight(StyledText(emptyList(), emptyList())) { part, rest -> append(part, rest) }

    private fun append(part: StyledText, rest: StyledText): StyledText =
        if (part.children.isEmpty()) {
            StyledText(part.value + rest.value, rest.children)
        } else {
            StyledText(part.value, part.children.map { append(it, rest) })
        }
}
