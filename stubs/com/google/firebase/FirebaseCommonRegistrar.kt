// STAND-IN for Firebase common registrar's safe value: Firebase is an outside service not among this build's libraries.
package com.google.firebase

object FirebaseCommonRegistrar {
    /** The value with spaces and slashes made underscores, as a library version value. */
    @JvmStatic
    fun a(value: String): String = value.replace(' ', '_').replace('/', '_')
}
