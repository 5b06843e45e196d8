// STAND-IN for the fragment manager's internal records of activities started for a result
// (AndroidX Fragment keeps them private): the launched requests and the fragments by internal name.
package fragments

import android.content.Intent
import java.util.ArrayDeque

class FragmentController {
    @JvmField
    val launchedFragments: ArrayDeque<PendingLaunch> = ArrayDeque()

    @JvmField
    val store: Store = Store()

    class Store {
        val fragments: MutableMap<String, ResultTarget> = HashMap()

        fun findByWho(who: String): ResultTarget? = fragments[who]
    }

    interface ResultTarget {
        fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
