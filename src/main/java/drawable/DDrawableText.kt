/*
 * Flat record of one text entry in which each orientation's rotation, size, position and swizzle
 * flag sit in separate fields, unlike DrawableText, which groups them into two DrawableTextMetrics
 * values.
 */
package drawable

data class DDrawableText(
    val id: Long,
    val styleId: Long,
    val text: String,
    val enabled: Boolean,
    val mode: Int,
    val textStyle: Int,
    val color: Int,
    val horizontalRotation: Double,
    val horizontalTextSize: Double,
    val horizontalPositionX: Double,
    val horizontalPositionY: Double,
    val verticalRotation: Double,
    val verticalTextSize: Double,
    val verticalPositionX: Double,
    val verticalPositionY: Double,
    val horizontalShouldSwizzle: Boolean,
    val verticalShouldSwizzle: Boolean,
)
