package t4

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app id from the manifest meta-data; null when it is absent or cannot be read.
 */
val Context.appId: String?
    get() = runCatching {
        packageManager
            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData
            ?.getString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID")
    }.getOrNull()
