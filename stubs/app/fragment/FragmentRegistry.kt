// STAND-IN for the fragment manager's internal records (AndroidX Fragment keeps them private): the
// queue of launched requests and the index of fragments by their internal name.
package app.fragment

import java.util.ArrayDeque

class FragmentRegistry {
    @JvmField
    val launchedRequests: ArrayDeque<LaunchedRequest> = ArrayDeque()

    @JvmField
    val fragmentIndex: FragmentIndex = FragmentIndex()

    class LaunchedRequest(val who: String, val requestCode: Int)

    class FragmentIndex {
        val fragments: MutableMap<String, androidx.fragment.app.Fragment> = HashMap()

        fun findByWho(who: String): androidx.fragment.app.Fragment? = fragments[who]
    }
}
