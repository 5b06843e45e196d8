// STAND-IN for Firebase Remote Config's config cache: Firebase is an outside service not among this build's libraries.
package remoteconfig

import com.google.android.gms.tasks.Task

class ConfigStorage {
    var cachedTask: Task<*>? = null
}
