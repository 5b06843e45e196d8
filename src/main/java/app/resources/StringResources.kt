package app.resources

import androidx.fragment.app.Fragment

/** The screens' strings. */
object StringResources {
    /** The string [id] in [fragment]'s resources. */
    fun of(id: Int, fragment: Fragment): String = fragment.getString(id)
}
