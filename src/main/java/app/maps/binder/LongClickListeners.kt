package app.maps.binder

import android.widget.TextView
import androidx.fragment.app.Fragment
import widget.LongClickListener

/**
 * Every element must be a TextView. The cast is unchecked, so another type fails with
 * ClassCastException inside the loop. Each listener receives the whole list.
 */
fun setLongClickListeners(fragment: Fragment, list: List<*>, includeAll: Boolean) {
    (list as List<TextView>).forEach { tv ->
        tv.setOnLongClickListener(LongClickListener(includeAll, list, tv, fragment))
    }
}
