/*
 * Pairs a non-null title with a non-null description; not Parcelable.
 */
package app.location

data class TitleDescription(val title: String, val description: String)
