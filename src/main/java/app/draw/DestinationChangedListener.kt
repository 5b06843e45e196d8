/*
 * On each navigation change, passes the dispatcher true or false depending on whether the new
 * destination is one of two fragments.
 */
package app.draw

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.R
import app.dispatch2.LambdaDispatcher

class DestinationChangedListener(val listener: LambdaDispatcher) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        listener(
            when (destination.id) {
                R.id.mainFragment -> true
                R.id.editorFragment -> true
                else -> false
            }
        )
    }
}
