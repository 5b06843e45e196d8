/*
 * Routes a result value to an EntryFragment by kind. Kinds 0 and 1 cast the value to MAccount and
 * report registration success. Any other kind casts it to SessionParcelable and runs the login
 * action in the binding's lifecycle scope.
 */
package auth.entry

import app.auth.model.MAccount
import app.auth3.SessionParcelable
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import kotlinx.coroutines.launch

class EntryFragmentCallback(private val fragment: EntryFragment, kind: Int): (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind)
        {
            0 -> {
                it as MAccount
                fragment.onRegisterSuccess(it)
            }
            1 -> {
                it as MAccount
                fragment.onRegisterSuccess(it)
            }
            else -> {
                it as SessionParcelable
                requireNotNull(fragment.binding?.lifecycleOwner).lifecycleScope.launch {
                    loginSuspendAction(fragment,it)
                }
            }

        }
    }

    private val kind: Int

    init {
        this.kind=kind;
    }
}
