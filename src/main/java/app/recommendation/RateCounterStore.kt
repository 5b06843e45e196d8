/*
 * Holds a shared-preferences data store and the rate-counter key, and fetches and then handles a
 * product through a service client unless the app is debuggable.
 */
package app.recommendation

import app.client.ServiceClient
import app.datastore.PreferenceKey
import app.datastore.SharedPreferencesDataStore
import datastore.sharedPreferencesDataStore as createDataStore
import app.fragment.Context2
import t4.AppLifecycleManager
import app.requests.fetchProduct
import app.requests.handleProduct
import app.service.ServiceClientCore
import com.facebook.appevents.g_2

class RateCounterStore {
    /**
     * Built when the object is constructed, so AppLifecycleManager.instance must already be set or
     * this throws.
     */
    val dataStore: SharedPreferencesDataStore =
        requireNotNull(AppLifecycleManager.instance).context.createDataStore(name = "recommendation-lib-android")

    suspend fun fetchRecommendations(owner: Context2) {
        if (requireNotNull(AppLifecycleManager.instance).debuggable) return
        // Any failure is ignored.
        runCatching {
            // Uses the application context when it is present, otherwise the owner itself.
            val context = owner.applicationContext ?: owner
            val client = ServiceClient(ServiceClientCore(context))
            val product = client.fetchProduct()
            client.handleProduct(owner, product)
        }
    }

    companion object {
        @JvmField
        val rateCounterKey: PreferenceKey<Int> = g_2.O("rateCounter")
    }
}
