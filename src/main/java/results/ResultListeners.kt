package results

import androidx.fragment.app.Fragment
import functions.BinaryFunction

/**
 * Hands the results its dialogs set under [requestKey] (they are shown in its child manager) to
 * [listener] as (requestKey, bundle), while the fragment is at least started.
 */
fun Fragment.setResultListener(requestKey: String, listener: BinaryFunction) {
    childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
        listener(key, bundle)
    }
}
