// STAND-IN for WorkManager's network callback of a constraint (obfuscated e2.e_2).
package e2

import android.net.ConnectivityManager

open class e_2 : ConnectivityManager.NetworkCallback()
