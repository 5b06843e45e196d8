/*
 * Plain record of a style's id, name and data list key, with no validation.
 */
package drawable

data class DDrawableStyle(
    val id: Long,
    val name: String,
    val dataListKey: String,
)
