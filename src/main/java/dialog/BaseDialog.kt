package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A dialog fragment shown from a coroutine of its host, so the caller does not wait for the
 * fragment transaction. A dialog that is already added stays as it is.
 */
open class BaseDialog : DialogFragment() {

    fun show(manager: FragmentManager, scope: CoroutineScope, tag: String) {
        scope.launch {
            if (!isAdded) show(manager, tag)
        }
    }
}
