/*
 * Packs many small callbacks into one Function1, with a constructor-chosen kind selecting a single
 * branch of invoke. Each branch casts the call argument p1 and the stored captured value to the
 * types it needs, so a dispatcher built with one kind must only receive arguments meant for that
 * kind. Some branches write settings through a preferences editor, some drive ad-reward and
 * billing completion, some build serial-descriptor pieces or strings, and others adjust UI or
 * forward values. Kind 21 is the one branch that builds another dispatcher, a kind-25 one, and
 * hands it to the ad loading call. Any kind outside 0 to 28 falls into the final else branch.
 */
package app.dispatch2

import K0.s0_2
import K0.t0_2
import K0.u0_2
import K0.w0_2
import K0.x0_2
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.RemoteException
import androidx.lifecycle.Y_2
import app.ads.AdFormat
import app.ads.AdRequestBuilder
import app.ads2.AdsManager
import app.ads2.TimestampEditor
import app.adevents.PaidEvent
import app.ads.AdLoader
import app.adloading.AdLoaderRegistry
import app.adstate.AdsOwner
import app.analytics.FeedbackEvent
import app.appopen.AppOpenAdManager
import app.billing.model.SubscriptionFeature
import app.billing.model.SubscriptionBundle
import app.bridge.TaggedHolder
import app.callbacks.AdLoadCallback
import t4.AppLifecycleManager
import app.currency.CurrencyFormatter
import app.datastore.PreferencesEditor
import app.datastore.PreferencesSnapshot
import app.datastore.SharedPreferencesDataStore
import app.datatype.LocationDataType
import app.download.AppSettings
import app.elements.ElementCollection
import app.features.FeatureViewModel
import app.feedback.FeedbackSheet
import app.time.ReadDate
import app.lifecycle.observers.RemoteTileSource
import app.location.DrawResultWithLocationData
import app.location.MapType
import app.location.SortType
import app.location.model.LatLngString
import app.location.model.LocationResult
import app.map.MapController
import app.map.async.MapFragmentConsumer
import app.map.tasks.ClosableUtilsHolder
import app.navigation.NavGraphUtils
import app.paywall.ProductScreen
import app.photo.ClearPhotoModeUtil
import app.photo.preview.SinglePreviewViewModel
import app.remoteconfig.RemoteConfigStore
import app.rewards.BillingCallbacks
import app.rewards.FeatureHolder
import app.rewards.RewardedAdSlot
import app.route.RouteViewModel
import app.settings.SettingsHolder
import app.settings.SettingsSaveBlock
import app.startup.StartupPreferences
import app.subscription.model.BaseData
import app.subscription.model.Header
import app.subscription.model.SubscriptionView
import app.timestamps.TimestampKeys
import com.google.android.gms.internal.measurement.K1_2
import com.google.firebase.crashlytics.KeyValueBuilder
import com.melralor.gps.location.ui.MainActivity
import eb.T_2
import eb.W_2
import eb.h0_2
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Function object whose body is selected by [kind]; [captured] is the value the selected body works on.
 */
class LambdaDispatcher(
    val kind: Int,
    val captured: Any?
) : Function1<Any?, Any?> {

    /**
     * Returns Unit from branches that only cause effects, and a value from kinds 3, 4, 6, 26, 27
     * and the else branch, with kind 26 also able to return null.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val collection = p1 as ElementCollection?
                val sink = captured as ElementSink
                // The !! makes a null collection throw NullPointerException, while an empty one
                // simply adds nothing to the sink.
                for (element in collection!!) {
                    sink.add(element)
                }
                Unit
            }
            1 -> {
                val editor = p1 as PreferencesEditor
                val controller = captured as MapController
                // The stored text is the constant's own name, so MapType.Terrain is saved as
                // "TERRAIN"; because this when is an expression with no else, a new MapType
                // constant will not compile until it gets an arm here.
                val value = when (controller.iconType) {
                    MapType.Normal -> "NORMAL"
                    MapType.Satellite -> "SATELLITE"
                    MapType.Terrain -> "TERRAIN"
                    MapType.Hybrid -> "HYBRID"
                }
                editor.put(AppSettings.mapTypeKey, value)
                Unit
            }
            2 -> {
                // The argument is only checked to be a Boolean; its value plays no part in this
                // branch.
                p1 as Boolean
                val markerHolder = captured as Y6.h_2
                val marker = markerHolder.a
                // Binder call 13 asks the marker delegate for a flag; when it is set, call 12 is sent.
                val n = try {
                    val proxy = marker as T6.a_2
                    val parcel2 = proxy.S0(proxy.U0(), 13)
                    val index = parcel2.readInt() != 0
                    parcel2.recycle()
                    index
                } catch (e: RemoteException) {
                    throw Ia.u_2(e)
                }
                if (n) {
                    try {
                        val proxy = marker as T6.a_2
                        proxy.X0(proxy.U0(), 12)
                    } catch (e: RemoteException) {
                        throw Ia.u_2(e)
                    }
                    // markerHolder.b() runs only after call 12 has gone through; a RemoteException
                    // from either call is rethrown wrapped in Ia.u_2, so b() is skipped then.
                    markerHolder.b()
                }
                Unit
            }
            3 -> {
                val snapshot = p1 as PreferencesSnapshot
                val viewModel = captured as SinglePreviewViewModel
                val photoData = snapshot.let { with(ClearPhotoModeUtil) { it.isClearPhotoMode() } }
                val photoRecord = viewModel.previewData
                // Clear mode off always gives photo; clear mode on gives clearPhoto when it has a
                // url or an existing file, and photo otherwise. For example, clear mode on with a
                // null url and a file that no longer exists returns photo.
                if (photoData) {
                    if (photoRecord.clearPhoto.url == null) {
                        val exists = photoRecord.clearPhoto.file
                        if (exists != null && exists.exists()) {
                            photoRecord.clearPhoto
                        } else {
                            photoRecord.photo
                        }
                    } else {
                        photoRecord.clearPhoto
                    }
                } else {
                    photoRecord.photo
                }
            }
            4 -> {
                val features = p1 as List<SubscriptionFeature>
                val viewModel = captured as FeatureViewModel
                buildList<Any> {
                    // A null AppLifecycleManager.instance throws IllegalArgumentException before
                    // anything is added, so the list is never returned half-built.
                    val lifecycleManager = AppLifecycleManager.instance
                        ?: throw IllegalArgumentException("Required value was null.")
                    // The Header always sits at index 0 and the features follow in their given
                    // order, each wrapped in BaseData; an app name of "Maps" gives the title
                    // "Maps+".
                    add(
                        Header(
                            title = lifecycleManager.appName + "+",
                            description = viewModel.getResourceString(2132017679)
                        )
                    )
                    addAll(features.map { BaseData(it) })
                }
            }
            5 -> {
                val drawResult = p1 as DrawResultWithLocationData
                val onDataChanged = captured as Function1<DrawResultWithLocationData, Unit>
                // Nothing else happens here; the draw result is handed to the captured function as
                // is.
                onDataChanged.invoke(drawResult)
                Unit
            }
            6 -> {
                val result = p1 as Result<SubscriptionBundle>?
                val screen = captured as ProductScreen
                // A null Result and a failed Result both leave priceBundle null and lead to the
                // placeholder view.
                val priceBundle = result?.getOrNull()
                val priceUtils = screen.priceUtils
                if (priceBundle == null) {
                    // All six texts become "-" and no bundle is attached.
                    SubscriptionView("-", "-", "-", "-", "-", "-", null)
                } else {
                    val monthlyPrice = priceBundle.monthly
                    val s3 = priceUtils.formatPrice(monthlyPrice)
                    val yearlyPrice = priceBundle.yearly
                    val s4 = priceUtils.formatPrice(yearlyPrice)
                    val yearlyCurrency = yearlyPrice.currency
                    // The yearly amount is formatted together with its own currency, not the
                    // monthly one.
                    val priceWithCompanyCurrency =
                        (priceUtils.currencyFormatter as CurrencyFormatter).format(yearlyPrice.amount, yearlyCurrency)
                    val yearlySubscription = yearlyCurrency.symbol
                    val context = priceUtils.context as Context
                    val yearlyReferencePrice = context.getString(2132018649)
                    val sb = StringBuilder()
                    sb.append(priceWithCompanyCurrency)
                    sb.append(" ")
                    sb.append(yearlySubscription)
                    sb.append(" / ")
                    sb.append(yearlyReferencePrice)
                    // The text is built as amount, space, currency symbol, " / ", then the
                    // resource string, giving the shape "<amount> <symbol> / <text>".
                    val yearlyFullPriceText = sb.toString()
                    val save = yearlyPrice.monthlyEquivalent
                    // The argument is the percentage saved by paying yearly: a yearly monthly
                    // equivalent of 4.0 against a monthly one of 10.0 gives (1 - 0.4) * 100 = 60;
                    // a dearer yearly plan gives a negative number.
                    val year = context.getString(
                        2132018201,
                        NavGraphUtils.roundToInt((1.0 - save / monthlyPrice.monthlyEquivalent) * 100.0)
                    )
                    // Each plan's period is formatted from its own period count and unit.
                    val months = priceUtils.formatPeriod(monthlyPrice.period, monthlyPrice.periodUnit)
                    val year1 = priceUtils.formatPeriod(yearlyPrice.period, yearlyPrice.periodUnit)
                    SubscriptionView(s3, s4, yearlyFullPriceText, year, months, year1, priceBundle)
                }
            }
            7 -> {
                val enabled = p1 as Boolean
                val sheet = captured as FeedbackSheet
                // A false value does nothing at all.
                if (enabled) {
                    sheet.feedbackManager.feedbackCache.post(FeedbackEvent(4))
                    // runCatching swallows any exception from close, and the feedback event has
                    // already been posted by then.
                    runCatching {
                        sheet.close()
                    }
                }
                Unit
            }
            8 -> {
                val latLngString = p1 as LatLngString
                val consumer = captured as MapFragmentConsumer
                consumer.invoke(latLngString)
                Unit
            }
            9 -> {
                val preferencesEditor = p1 as PreferencesEditor
                val readDate = captured as ReadDate
                val x = readDate.toEpochMillis()
                // The date is stored as epoch milliseconds rather than as the ReadDate object.
                preferencesEditor.put(TimestampKeys.startKey, x)
                Unit
            }
            10 -> {
                val message = p1 as Throwable?
                val holder = captured as ClosableUtilsHolder
                // The job is cleared whatever the throwable is, including null.
                holder.job = null
                Unit
            }
            11 -> {
                val adLoader = p1 as AdLoader
                val registry = captured as AdLoaderRegistry
                // Drops the loader passed in from the registry's loaders.
                registry.loaders.remove(adLoader)
                Unit
            }
            12 -> {
                val requestBuilder = p1 as AdRequestBuilder
                val adLoader = captured as AdLoader
                Unit
            }
            13 -> {
                val value = p1 as String?
                val settingsHolder = captured as SettingsHolder
                // A null value launches nothing.
                if (value != null) {
                    // The save runs in a coroutine launched on the scope that Y_2.f returns for
                    // the holder's owner, with the holder and the non-null value passed into
                    // SettingsSaveBlock.
                    Y_2.f(settingsHolder.owner).launch(
                        block = SettingsSaveBlock(settingsHolder, value, null)
                    )
                }
                Unit
            }
            14 -> {
                // true switches to full screen, false restores the normal layout
                val visible = p1 as Boolean
                val mainActivity = captured as MainActivity
                if (visible) {
                    mainActivity.viewDB.bottomNavigationView.setVisibility(8)
                    mainActivity.viewDB.adContainer.setVisibility(8)
                    val actionBar = mainActivity.supportActionBar
                    actionBar?.hide()
                    val window = mainActivity.getWindow()
                    val keyboardController = s6.i_2(mainActivity.viewDB.root)
                    val sdkInt = Build.VERSION.SDK_INT
                    // The controller class depends on the device's API level: 35 or above uses
                    // x0_2, 30 to 34 w0_2, 26 to 29 u0_2, 23 to 25 t0_2, and anything lower s0_2;
                    // for example API 33 picks w0_2.
                    val systemWindowInsetController = when {
                        sdkInt >= 35 -> x0_2(window, keyboardController)
                        sdkInt >= 30 -> w0_2(window, keyboardController)
                        sdkInt >= 26 -> u0_2(window, keyboardController)
                        sdkInt >= 23 -> t0_2(window, keyboardController)
                        else -> s0_2(window, keyboardController)
                    }
                    systemWindowInsetController.r()
                    // This branch adds window flag 1024 while the other branch clears the same
                    // flag, so the two branches must keep using the same value.
                    mainActivity.getWindow().addFlags(1024)
                } else {
                    mainActivity.viewDB.bottomNavigationView.setVisibility(0)
                    mainActivity.viewDB.adContainer.setVisibility(0)
                    val actionBar2 = mainActivity.supportActionBar
                    actionBar2?.show()
                    val window = mainActivity.getWindow()
                    val keyboardController = s6.i_2(mainActivity.viewDB.root)
                    val sdkInt = Build.VERSION.SDK_INT
                    // The same API-level choice as in the full-screen branch, repeated so both
                    // branches reach the same controller class.
                    val systemWindowInsetController2 = when {
                        sdkInt >= 35 -> x0_2(window, keyboardController)
                        sdkInt >= 30 -> w0_2(window, keyboardController)
                        sdkInt >= 26 -> u0_2(window, keyboardController)
                        sdkInt >= 23 -> t0_2(window, keyboardController)
                        else -> s0_2(window, keyboardController)
                    }
                    systemWindowInsetController2.C(1)
                    mainActivity.getWindow().clearFlags(1024)
                }
                Unit
            }
            15 -> {
                val editor = p1 as KeyValueBuilder
                val map = captured as Map<String, String>
                // Every entry is copied into the builder, and an empty map adds nothing.
                for ((key, value) in map) {
                    editor.key(key, value)
                }
                Unit
            }
            16 -> {
                val preferencesEditor = p1 as PreferencesEditor
                val startupPreferences = captured as StartupPreferences
                val lifecycleManager = AppLifecycleManager.instance
                    ?: throw IllegalArgumentException("Required value was null.")
                // The launch count is stored as text, so a count of 3 is written as "3".
                val count = lifecycleManager.launchCount.toString()
                preferencesEditor.put(startupPreferences.launchCountKey, count)
                Unit
            }
            17 -> {
                val preferencesEditor = p1 as PreferencesEditor
                val remoteConfigStore = captured as RemoteConfigStore
                // Each key name is mapped through keyFor, and null is written as its value.
                for (item in remoteConfigStore.keys as Set<*>) {
                    preferencesEditor.put(remoteConfigStore.keyFor(item as String), null)
                }
                Unit
            }
            18 -> {
                val enabled = p1 as Boolean
                val action = captured as K1_2
                val flow = AdsManager.adPrefsFlow
                // The reward is recorded only when the flag is true and the ad preferences flow
                // exists; otherwise the pending action runs instead.
                if (enabled && flow != null) {
                    AdsManager.requireConfig().let {
                        val tracker = it.interstitialTracker
                        // The pair from tracker.d(null) is split into a key and a value string,
                        // and the edit stores them through TimestampEditor with the rewarded
                        // interstitial duration.
                        tracker.d(null).let { (editor, prefsFlow) ->
                            val finalKey = editor as String
                            val nonNullValue = prefsFlow as String
                            (tracker.c as SharedPreferencesDataStore).edit(
                                TimestampEditor(tracker, finalKey, nonNullValue, it.durations.rewardedInterstitialDuration)
                            )
                        }
                    }
                    // The dialog is started with the same rewarded interstitial duration that was
                    // just recorded.
                    c8.b_2.o0(
                        flow,
                        "RewardedInterstitialAdSuccessDialog",
                        AdsManager.requireConfig().durations.rewardedInterstitialDuration
                    )
                } else {
                    (action.c as Function0<*>?)?.invoke()
                    // Clearing the field after invoking it means a second call with a false flag
                    // finds nothing to run.
                    action.c = null
                }
                Unit
            }
            19 -> {
                val editor = p1 as PreferencesEditor
                val locationUnit = captured as LocationDataType
                // Stores the constant's own name, so LocationDataType.PHOTO is written as "PHOTO".
                val name = when (locationUnit) {
                    LocationDataType.TEXT -> "TEXT"
                    LocationDataType.PHOTO -> "PHOTO"
                }
                editor.put(AppSettings.locationDataTypeKey, name)
                Unit
            }
            20 -> {
                val editor = p1 as PreferencesEditor
                val sort = captured as SortType
                // Stores the constant's own name, so SortType.DISTANCE_ASC is written as
                // "DISTANCE_ASC"; a new SortType constant needs an arm here before this compiles.
                val name = when (sort) {
                    SortType.A_TO_Z -> "A_TO_Z"
                    SortType.Z_TO_A -> "Z_TO_A"
                    SortType.NEW_TO_OLD -> "NEW_TO_OLD"
                    SortType.OLD_TO_NEW -> "OLD_TO_NEW"
                    SortType.DISTANCE_ASC -> "DISTANCE_ASC"
                    SortType.DISTANCE_DESC -> "DISTANCE_DESC"
                }
                editor.put(AppSettings.sortTypeKey, name)
                Unit
            }
            21 -> {
                val enabled = p1 as Boolean
                val rewardedAdHolder = captured as AdsOwner
                val action = rewardedAdHolder.rewardController
                if (enabled) {
                    // The load result is routed into kind 25 with rewardController as its captured
                    // value, so that branch treats the reward controller as a RemoteTileSource.
                    val onRewarded = LambdaDispatcher(25, action)
                    val adSlot = action.adSlot as RewardedAdSlot
                    // The loader is started only when i_2.d returns true for this slot and
                    // callback.
                    if (com.facebook.appevents.i_2.d(adSlot, AdLoadCallback(onRewarded, 10, adSlot))) {
                        adSlot.loader.load()
                    }
                } else {
                    // A false flag skips loading and finishes the controller straight away.
                    action.finish()
                }
                Unit
            }
            22 -> {
                val paidEvent = p1 as PaidEvent?
                val owner = captured as AppOpenAdManager
                // The paid event is logged under AdFormat.OpenAd first and then passed with false
                // to i_2.x; a null event is passed on unchanged.
                AdsManager.logPaidEvent(AdFormat.OpenAd, paidEvent)
                com.facebook.appevents.i_2.x(owner, paidEvent, false)
                Unit
            }
            23 -> {
                // Element descriptors of a polymorphic serial descriptor
                val builder = p1 as cb.a_2
                val polymorphicHolder = captured as ab.d_2
                // The two elements are added in a fixed order, "type" first and then "value".
                cb.a_2.a(builder, "type", h0_2.b)
                cb.a_2.a(
                    builder,
                    "value",
                    c8.b_2.K(
                        "kotlinx.serialization.Polymorphic<" + polymorphicHolder.a.d() + ">",
                        cb.i_2.b,
                        arrayOf<cb.g_2>()
                    )
                )
                Unit
            }
            24 -> {
                val enabled = p1 as Boolean
                val taggedHolder = captured as TaggedHolder
                // The remove-ads timestamp is written only on success, using the remove-ads
                // duration.
                if (enabled) {
                    AdsManager.requireConfig().let {
                        val tracker = it.removeAdsTracker
                        tracker.d(null).let { (editor, prefsFlow) ->
                            val finalKey = editor as String
                            val nonNullValue = prefsFlow as String
                            (tracker.c as SharedPreferencesDataStore).edit(
                                TimestampEditor(tracker, finalKey, nonNullValue, it.durations.removeAdsDuration)
                            )
                        }
                    }
                }
                val billingCallbacks = taggedHolder.callbacks as BillingCallbacks?
                if (billingCallbacks == null || !billingCallbacks.showSuccessDialog || !enabled) {
                    billingCallbacks?.onComplete?.invoke()
                    taggedHolder.callbacks = null
                } else {
                    // When the dialog is shown the callbacks stay stored, and only a missing flow
                    // makes them finish here.
                    val flow = AdsManager.adPrefsFlow
                    if (flow != null) {
                        c8.b_2.o0(
                            flow,
                            "RemoveAdsRewardedSuccessDialog",
                            AdsManager.requireConfig().durations.removeAdsDuration
                        )
                    } else {
                        (taggedHolder.callbacks as BillingCallbacks?)?.onComplete?.invoke()
                        taggedHolder.callbacks = null
                    }
                }
                Unit
            }
            25 -> {
                val enabled = p1 as Boolean
                val remoteTileSource = captured as RemoteTileSource
                // The config is read before the flag is checked, so a missing config fails even
                // for a false flag.
                val adConfig = AdsManager.requireConfig()
                val tileConfig = adConfig.durations
                val rewardDuration = tileConfig.featureDuration
                if (enabled) {
                    // A missing feature gives a null featureId, which is passed to tracker.d as
                    // is.
                    val str = (remoteTileSource.feature as FeatureHolder?)?.featureId
                    val tracker = remoteTileSource.tracker as K1_2
                    tracker.d(str).let { (editor, prefsFlow) ->
                        val finalKey = editor as String
                        val nonNullValue = prefsFlow as String
                        (tracker.c as SharedPreferencesDataStore).edit(
                            TimestampEditor(tracker, finalKey, nonNullValue, rewardDuration)
                        )
                    }
                }
                val narrowHolder = remoteTileSource.feature as FeatureHolder?
                if (narrowHolder == null || !narrowHolder.showSuccessDialog || !enabled) {
                    remoteTileSource.finish()
                } else {
                    val flow = AdsManager.adPrefsFlow
                    if (flow != null) {
                        narrowHolder.let {
                            c8.b_2.o0(
                                flow,
                                "FeatureRewardedSuccessDialog",
                                rewardDuration
                            )
                        }
                    } else {
                        remoteTileSource.finish()
                    }
                }
                Unit
            }
            26 -> {
                val routeResult = p1 as LocationResult?
                val viewModel = captured as RouteViewModel
                val target = viewModel.targetCoordinate
                // A missing target or a missing result gives null, and so does a result without a
                // coordinate.
                if (target == null || routeResult == null) {
                    null
                } else {
                    val coordinate = routeResult.location?.coordinate
                    if (coordinate == null) {
                        null
                    } else {
                        val coordinateA = Location("")
                        coordinateA.setLatitude(coordinate.latitude)
                        coordinateA.setLongitude(coordinate.longitude)
                        val coordinateB = Location("")
                        coordinateB.setLatitude(target.latitude)
                        coordinateB.setLongitude(target.longitude)
                        // bearingTo returns degrees from -180 to 180, and this is shifted to
                        // 0..360. For example, -90 becomes 270, so east and west stay distinct.
                        NavGraphUtils.roundToInt((coordinateA.bearingTo(coordinateB).toDouble() + 360.0) % 360.0)
                    }
                }
            }
            27 -> {
                // Joins the entry of e at index with the b() value of f at the same index, giving
                // "<e entry>: <b() value>"; an index outside either array throws.
                val index = p1 as Int
                val holder = captured as cb.h_2
                "${holder.e[index]}: ${holder.f[index].b()}"
            }
            28 -> {
                val builder = p1 as cb.a_2
                val descriptor = captured as T_2
                Unit
            }
            else -> {
                // Reached for every kind other than 0 to 28, such as 29 or -1, and formats like
                // kind 27 but reads the second part through i(index).
                val index = p1 as Int
                val polymorphicHolder = captured as W_2
                "${polymorphicHolder.e[index]}: ${polymorphicHolder.i(index).b()}"
            }
        }
    }
}
