package callbacks

import app.auth3.CustomProvider
import app.datastore.PreferenceKey
import app.datastore.PreferencesEditor
import com.quanoria.android.apps.auth.lib.android.ui.register.RegisterFragment

/**
 * A callback chosen by [kind]: 6 is the register screen's ([value]) answer to the accepted terms,
 * whose login mode signs up with its e-mail and password; 7 stores [value], the encoded search
 * filters (a Set<String>), under the gps filter library's "dataFilters" key, which
 * filter.FilterStore reads back (ValnoNixRegistry.setDataFilters).
 */
class BooleanCallback(private val kind: Int, private val value: Any?) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        if (kind == 6) {
            val mode = arg as? CustomProvider ?: return
            requireNotNull((value as RegisterFragment).requireBinding().viewModel).signIn(mode.email, mode.password)
            return
        }
        (arg as PreferencesEditor).put(PreferenceKey<Set<String>>("dataFilters"), value)
    }
}
