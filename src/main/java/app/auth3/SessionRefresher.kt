/*
 * Forwards to the config's fetchProfile and returns its result unchanged.
 */
package app.auth3

import app.export.AppConfig

class SessionRefresher(private val store: AppConfig) {
    suspend operator fun invoke() = store.fetchProfile()
}
