package colors

import android.content.Context
import androidx.core.content.ContextCompat

object ColorResolver {
    /** The color resource [colorRes] in [context]'s theme. */
    fun resolve(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
