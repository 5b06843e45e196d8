package results

import androidx.fragment.app.Fragment
import functions.BinaryFunction

/**
 * AndroidX's Fragment.setFragmentResultListener for a [BinaryFunction] listener: each result set
 * under [requestKey] on this fragment's parent fragment manager goes to [listener] with its key and
 * bundle, while this fragment is at least started.
 */
fun Fragment.setFragmentResultListener(requestKey: String, listener: BinaryFunction) {
    parentFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> listener(key, bundle) }
}
