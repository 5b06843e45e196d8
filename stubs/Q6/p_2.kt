// STAND-IN for a loader built on the application (obfuscated Q6.p_2), not among this build's libraries; only what CompatHolder calls.
package Q6

import android.app.Application

class p_2(val application: Application)
