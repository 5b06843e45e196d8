/*
 * Calls fetchTokens on the config's resultHandler, cast to ReferrerHandler, with the token's e
 * field and the Facebook provider.
 */
package app.auth3

import app.auth.model.AccountProvider
import app.auth2.ReferrerHandler
import app.export.AppConfig

class AccessTokenFetcher(private val dataSource: AppConfig, private val accessToken: com.facebook.a_2) {
    suspend operator fun invoke(): Result<String> {
        // If resultHandler is not a ReferrerHandler, the cast throws instead of returning a failed
        // Result.
        return (dataSource.resultHandler as ReferrerHandler)
            .fetchTokens(accessToken.e, AccountProvider.Facebook)
    }
}
