package callbacks

import app.datastore.PreferenceKey
import app.datastore.PreferencesEditor

/**
 * A preference edit chosen by [kind]: 7 stores [value], the encoded search filters (a
 * Set<String>), under the gps filter library's "dataFilters" key, which filter.FilterStore reads
 * back (ValnoNixRegistry.setDataFilters).
 */
class BooleanCallback(private val kind: Int, private val value: Any?) : (PreferencesEditor) -> Unit {
    override fun invoke(editor: PreferencesEditor) {
        editor.put(PreferenceKey<Set<String>>("dataFilters"), value)
    }
}
