package app.maps.binder

import androidx.fragment.app.Fragment
import com.quanoria.android.apps.base.ui.lib.android.util.safeGetString

/**
 * The string [id] through [fragment]; a detached fragment gives the text "null".
 */
fun getStringFromFragment(id: Int, fragment: Fragment): String = fragment.safeGetString(id)
