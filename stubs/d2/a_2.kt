// STAND-IN for WorkManager's system-service helper (obfuscated d2.a_2): the NotificationManager.
package d2

import android.app.NotificationManager
import android.content.Context

object a_2 {
    @JvmStatic
    fun b(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
