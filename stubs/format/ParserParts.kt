// STAND-IN for kotlinx-datetime's internal parser structures (renamed into package format), which
// the served kotlinx-datetime keeps internal: StyledText is a parser structure (operations, then
// the alternatives that follow), TextSpan a fixed-text operation, SpanWrapper a number-span
// operation over its consumers, SpanRange an unsigned-int consumer and SpanStyle the field it sets.
package format

interface SpanStyle

class StyledText(val value: List<Any?>, val children: List<StyledText>)

class TextSpan(val text: String)

class SpanWrapper(val consumers: List<SpanRange>)

class SpanRange(
    val minLength: Int,
    val maxLength: Int,
    val setter: SpanStyle,
    val name: String,
    val signed: Boolean,
)
