// STAND-IN for WorkManager's NetworkRequestConstraintController (obfuscated e2.g_2): its
// ConnectivityManager (a).
package e2

import android.net.ConnectivityManager

class g_2(@JvmField val a: ConnectivityManager)
