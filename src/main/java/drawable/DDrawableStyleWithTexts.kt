/*
 * Pairs one DDrawableStyle with its DDrawableText list; nothing is checked.
 */
package drawable

data class DDrawableStyleWithTexts(
    val drawableStyle: DDrawableStyle,
    val drawableTexts: List<DDrawableText>
)
