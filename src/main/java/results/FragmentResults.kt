package results

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Result listeners of the dialogs a fragment shows in its child manager. */
object FragmentResults {
    /**
     * Hands the results set under [requestKey] in [fragment]'s child manager to [listener] as
     * (requestKey, bundle), while the fragment is at least started.
     */
    fun setResultListener(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Unit) {
        fragment.childFragmentManager.setFragmentResultListener(requestKey, fragment) { key, bundle ->
            listener(key, bundle)
        }
    }
}
