package app.ads2

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.adevents.PaidEvent
import app.ads.AdEventTracker
import app.ads.AdFormat
import app.ads.blocking.IxleRioStore
import app.ads.blocking.SimpleError
import app.ads.config.AdConfig
import app.ads.config.AdConfigBuilder
import app.ads.config.AdType
import app.ads.config.RequestAdConfig
import app.ads.model.AdConfigData
import app.ads.model.AdNetwork
import app.ads.model.ConsentProvider
import app.ads.sdk.AdErrorWithCode
import app.ads.sdk.AdFailure
import app.ads.sdk.AdLoadRequest
import app.consent.ConsentChecker
import t4.AppLifecycleManager
import app.datastore.DataStoreFactory
import app.fragment.Context2
import com.google.android.gms.ads.MobileAds
import com.quanoria.android.apps.ads.lib.android.main.InterstitialCheck
import com.google.android.gms.ads.initialization.InitializationStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

object AdsManager {

    var config: AdConfigData? = null
    /**
     * Throws IllegalArgumentException while config is unset.
     */
    fun requireConfig() = config ?: throw IllegalArgumentException("Required value was null.")

    /** The ads configuration, as [requireConfig] gives it. */
    fun config(): AdConfigData = requireConfig()

    /** The application's context. */
    fun context(): Context = requireAppContext

    val appContext: Context get() = requireAppContext

    /** The activity shown now, where a full-screen ad can show; null with none. */
    fun activity(): Context2? = requireNotNull(AppLifecycleManager.instance).currentActivity()

    /** Whether a full-screen ad is being loaded behind the loading overlay. */
    var isLoading = false

    val initStarted = AtomicBoolean(false)
    val initDone = AtomicBoolean(false)
    private val isInitialized get() = initDone.get()

    var initialized = false
    /**
     * Epoch zero makes the first cooldown check treat the interval as already elapsed.
     */
    var lastShownTime = Instant.fromEpochMilliseconds(0L)

    val showOnNextClickKey = com.facebook.appevents.g_2.F("showInterstitialOnNextClick")

    var consentProvider: ConsentProvider? = InterstitialCheck

    /** The manager itself, for callers that hold it as an instance. */
    val instance: AdsManager get() = this

    /** Logs the ads library's analytics events. */
    val tracker = AdEventTracker()

    val requireAppContext
        get() = (AppLifecycleManager.instance
            ?: throw IllegalArgumentException("Required value was null.")).context

    val adPreferences
        get() = DataStoreFactory.create(
            requireAppContext,
            "ADS_PREFERENCES847"
        )

    val adPrefsFlow
        get() = (AppLifecycleManager.instance
            ?: throw IllegalArgumentException("Required value was null.")).currentActivity()

    fun createError(message: String): AdFailure = AdFailure(69, message, "MError", null)

    fun createLoadError(message: String): AdErrorWithCode = AdErrorWithCode(69, message, "MError", null, null)

    fun createErrorWithCode(message: String): AdErrorWithCode = createLoadError(message)

    /**
     * False when consent blocks loading, or when another call started init and has not finished.
     */
    suspend fun initialize(): Boolean {
        initializeAdapters()
        return isInitialized
    }

    suspend fun initializeAdapters() {
        if (initStarted.get()) return
        // Check if can start loading ad
        if (ConsentChecker.canLoadAds.not()) return
        // Set after the consent check, so a call refused for consent leaves init free to start
        // later, and before the await, so later calls return early.
        initStarted.set(true)

        val context = requireAppContext
        val manager = AppLifecycleManager.instance ?: throw IllegalArgumentException("Required value was null.")
        val scope = manager.lifecycleOwner.lifecycleScope

        // Suspends until MobileAds reports adapter status; if this wait is cancelled, initStarted
        // is cleared so a later call can start init again.
        val setup = try { suspendCancellableCoroutine<InitializationStatus> { continuation ->
            scope.launch {
                MobileAds.initialize(context) { statuses ->
                    scope.launch {
                        // Skips resuming once the waiting call has been cancelled.
                        if (continuation.isActive) {
                            continuation.resume(statuses)
                        }
                    }
                }
            }
        } } catch (e: CancellationException) {
            initStarted.set(false)
            throw e
        }

        // Sorted by latency, then state, then description; each entry reads
        // description=state,Latency=latency.
        Log.d(
            "halo_ads_lib",
            "AdapterStatus=" + setup.adapterStatusMap.toList()
                .sortedWith(
                    compareBy(
                        { it.second.latency },
                        { it.second.initializationState },
                        { it.second.description },
                    )
                )
                .joinToString(separator = ",") { (_, status) ->
                    "${status.description}=${status.initializationState},Latency=${status.latency}"
                }
        )

        initDone.set(true)
    }

    /**
     * Builds an ad config from [builder]; null until the adapters are initialized.
     */
    fun createAdConfig(builder: AdConfigBuilder.() -> Unit): AdConfig? {
        if (!isInitialized) return null

        val config = requireConfig()
        val provider = AdNetwork.Admob

        val adCallback = AdConfigBuilder().apply(builder)
        return RequestAdConfig(AdLoadRequest(adCallback.request))
    }

    // True once the scaled interstitial cooldown has passed since the last show
    fun isInterstitialCooldownOver(): Boolean {
        val config = requireConfig()
        val interval = config.cooldown.interstitial * config.cooldownFactor()
        // Also false while initialized is true. Example: a 30 s interstitial cooldown with factor
        // 2 needs more than 60 s since lastShownTime.
        return interval < Clock.System.now() - lastShownTime && !initialized
    }

    /**
     * Restarts the interval checked in isInterstitialCooldownOver.
     */
    fun resetTimestamp() { lastShownTime = Clock.System.now() }

    /**
     * The settings' remove-ads entry: ads go off for a while after a rewarded ad, and [callback]
     * gets whether they went off. Without the ad network no rewarded ad loads, so it gets false.
     */
    fun setAdsRemoved(removed: Boolean, callback: (Any?) -> Unit) = callback(false)

    fun setAdLoadError(adFormat: AdType, error: AdErrorWithCode?) {
        // null: the unit's last load succeeded.
        if (error == null) IxleRioStore.errors.remove(adFormat) else IxleRioStore.put(adFormat, SimpleError(error))
    }

    /**
     * Logs the value an ad of [adFormat] earned.
     */
    fun logPaidEvent(adFormat: AdFormat, event: PaidEvent?) {
        Log.d("halo_ads_lib", "PaidEvent format=$adFormat value=${event?.valueMicros} ${event?.currencyCode}")
    }
}
