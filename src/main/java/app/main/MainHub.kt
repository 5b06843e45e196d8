/*
 * MainHub keeps four untyped slots whose contents depend on the constructor, and each method casts
 * the slots to the types its own task needs. The activity constructor fills the slots for account
 * sign-in, sign-out and revoke. The fragment constructor fills them for the location-settings
 * dialog. The Int constructor with 7 fills them for evaluate. Other methods expect callers to
 * assign the public slots after using the no-arg constructor. Calling a method on an instance
 * built for another role fails with ClassCastException or NullPointerException.
 */
package app.main

import app.R
import locationsettings.LocationSettingsStandIn
import androidx.activity.result.IntentSenderRequest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import app.activity.HostActivity
import app.applet.MainApplet
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.auth2.AuthApiWrapper
import app.auth2.PendingTask
import app.auth2.ReferrerHandler
import app.auth3.CallbackAdapter
import app.auth3.CredentialRepository
import app.auth3.CustomProvider
import app.auth3.FacebookProvider
import app.auth3.GoogleProvider
import app.auth3.SecureSessionStore
import app.auth3.SessionParcelable
import app.camera.config.ImplementationOptions
import app.camera.core.DynamicRange
import app.camera.core.ServiceLocator
import app.camera.spec.StreamSpec
import app.collection.EntryCache
import app.collection.ObjectPool
import app.commands.TaggedCommand
import app.location.format.LocationFormatter
import app.common.OutputSizeFilter
import app.common.Registry
import app.common.Scope
import app.compat.PageCommand
import app.compat.StreamConfigurationMapImpl
import t4.AppLifecycleManager
import app.crash.CrashLogger
import app.crash.events.AnalyticsEventLogger
import app.crash.events.AnalyticsEventReceiver
import app.export.AppConfig
import app.firebase.analytics.AnalyticsHost
import app.format.ValueFormatter
import app.fragment.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.fragment.ResultLauncher
import app.ads2.AdsManager
import app.location.ExtendedLocationData
import app.location.SavedLocationData
import app.location.TitleDescription
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import gps.ResolutionRequests
import app.maps.binder.ViewUtils
import app.log.Logger
import app.settings.CoordinateFormats
import app.settings.impl.PreferenceSettings
import app.tasks.SuccessListener
import app.view.AccessibilityHelper
import app.view.accessibility.AccessibilityAction
import wearlink.WearBridge
import wear.ResultForwarder
import app.wear.node.NodeInfo
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.internal.measurement.D_2
import com.google.android.gms.internal.measurement.M1_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.h0_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.s_2
import com.google.android.gms.internal.measurement.v2_2
import com.google.android.gms.internal.measurement.x1_2
import com.google.android.gms.internal.measurement.x4_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shared holder whose four slots carry different objects depending on the constructor used.
 */
class MainHub : SuccessListener, AnalyticsEventLogger, AnalyticsEventReceiver {
    /**
     * Each slot's type is set only by the constructor or by outside assignment, so every read in
     * this class is an unchecked cast.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null

    // Account sign-in setup for an activity
    constructor(activity: HostActivity) {
        // The session store here is read and cleared by logOut and refreshAccount, and
        // handleAccountAction writes to it.
        first = ServiceLocator.sessionStore()
        // Throws IllegalArgumentException if MainApplet.dataStore is still null, so this
        // constructor only works after that store exists.
        requireNotNull(MainApplet.dataStore)
        second = CredentialRepository(activity)

        val appConfig = AppConfig()
        appConfig.authApi = AuthApiWrapper(7)
        appConfig.resultHandler = ReferrerHandler(5)
        // Creates the z_2 instance in z_2.d when none exists, assigning it while holding the lock
        // on z_2.b.
        if (com.facebook.login.z_2.d == null) {
            synchronized(com.facebook.login.z_2.b) {
                com.facebook.login.z_2.d = com.facebook.login.z_2()
            }
        }
        // If z_2.d is still null here, construction fails with
        // UninitializedPropertyAccessException rather than storing a null.
        val loginManager = com.facebook.login.z_2.d
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        appConfig.loginManager = loginManager
        val callbackManager = com.facebook.internal.g_2()
        // The launcher is registered with the same callbackManager that receives the request-code
        // mapping below, so both share one g_2 instance.
        appConfig.launcher = activity.registerForActivityResult(
            com.facebook.login.x_2(loginManager, callbackManager, null),
            CallbackAdapter(0)
        )
        // The TaggedCommand wraps appConfig. It is handed to w_2 and stored in callbackManager.a
        // under the request code from f_2.Login.a().
        val callback = TaggedCommand(16, appConfig)
        val requestCode = com.facebook.internal.f_2.Login.a()
        val loginCallback = com.facebook.login.w_2(loginManager, callback)
        callbackManager.a.put(requestCode, loginCallback)
        third = appConfig

        // PendingTask(8) handles Custom-provider accounts in handleAccountAction, logOut and
        // refreshAccount.
        fourth = PendingTask(8)
    }

    // Location settings resolution for a fragment
    constructor(fragment: Fragment) {
        first = fragment
        // When the dialog result comes back, the pending callback is taken out of fourth and
        // fourth is cleared before the callback runs. The result itself is ignored, because the
        // callback reads the location state again.
        second = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { _ ->
            @Suppress("UNCHECKED_CAST")
            val callback = fourth as (() -> Unit)?
            fourth = null
            callback?.invoke()
        }
        // Throws IllegalArgumentException if AppLifecycleManager.instance has not been set yet.
        val app = requireNotNull(AppLifecycleManager.instance)
        third = LocationSettingsStandIn(app.context)
    }

    constructor(type: Int) {
        // Only type 7 builds the evaluation slots. Every other value gets two ObjectPool(0)
        // instances, a SparseArray and an EntryCache.
        when (type) {
            7 -> {
                val registry = Registry(18, false)
                registry.value = HashMap<Any?, Any?>()
                registry.extra = s_2(6)

                // Seven s_2 groups follow, numbered 0 to 5 and 7, and each is filled with D_2
                // entries and then registered. Number 6 went to registry.extra above.
                val bitwise = s_2(0)
                bitwise.a.add(D_2.BITWISE_AND)
                bitwise.a.add(D_2.BITWISE_LEFT_SHIFT)
                bitwise.a.add(D_2.BITWISE_NOT)
                bitwise.a.add(D_2.BITWISE_OR)
                bitwise.a.add(D_2.BITWISE_RIGHT_SHIFT)
                bitwise.a.add(D_2.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwise.a.add(D_2.BITWISE_XOR)
                registry.register(bitwise)

                val comparison = s_2(1)
                comparison.a.add(D_2.EQUALS)
                comparison.a.add(D_2.GREATER_THAN)
                comparison.a.add(D_2.GREATER_THAN_EQUALS)
                comparison.a.add(D_2.IDENTITY_EQUALS)
                comparison.a.add(D_2.IDENTITY_NOT_EQUALS)
                comparison.a.add(D_2.LESS_THAN)
                comparison.a.add(D_2.LESS_THAN_EQUALS)
                comparison.a.add(D_2.NOT_EQUALS)
                registry.register(comparison)

                val control = s_2(2)
                control.a.add(D_2.APPLY)
                control.a.add(D_2.BLOCK)
                control.a.add(D_2.BREAK)
                control.a.add(D_2.CASE)
                control.a.add(D_2.DEFAULT)
                control.a.add(D_2.CONTINUE)
                control.a.add(D_2.DEFINE_FUNCTION)
                control.a.add(D_2.FN)
                control.a.add(D_2.IF)
                control.a.add(D_2.QUOTE)
                control.a.add(D_2.RETURN)
                control.a.add(D_2.SWITCH)
                control.a.add(D_2.TERNARY)
                registry.register(control)

                val logical = s_2(3)
                logical.a.add(D_2.AND)
                logical.a.add(D_2.NOT)
                logical.a.add(D_2.OR)
                registry.register(logical)

                val loops = s_2(4)
                loops.a.add(D_2.FOR_IN)
                loops.a.add(D_2.FOR_IN_CONST)
                loops.a.add(D_2.FOR_IN_LET)
                loops.a.add(D_2.FOR_LET)
                loops.a.add(D_2.FOR_OF)
                loops.a.add(D_2.FOR_OF_CONST)
                loops.a.add(D_2.FOR_OF_LET)
                loops.a.add(D_2.WHILE)
                registry.register(loops)

                val arithmetic = s_2(5)
                arithmetic.a.add(D_2.ADD)
                arithmetic.a.add(D_2.DIVIDE)
                arithmetic.a.add(D_2.MODULUS)
                arithmetic.a.add(D_2.MULTIPLY)
                arithmetic.a.add(D_2.NEGATE)
                arithmetic.a.add(D_2.POST_DECREMENT)
                arithmetic.a.add(D_2.POST_INCREMENT)
                arithmetic.a.add(D_2.PRE_DECREMENT)
                arithmetic.a.add(D_2.PRE_INCREMENT)
                arithmetic.a.add(D_2.SUBTRACT)
                registry.register(arithmetic)

                val general = s_2(7)
                general.a.add(D_2.ASSIGN)
                general.a.add(D_2.CONST)
                general.a.add(D_2.CREATE_ARRAY)
                general.a.add(D_2.CREATE_OBJECT)
                general.a.add(D_2.EXPRESSION_LIST)
                general.a.add(D_2.GET)
                general.a.add(D_2.GET_INDEX)
                general.a.add(D_2.GET_PROPERTY)
                general.a.add(D_2.NULL)
                general.a.add(D_2.SET_PROPERTY)
                general.a.add(D_2.TYPEOF)
                general.a.add(D_2.UNDEFINED)
                general.a.add(D_2.VAR)
                registry.register(general)

                // evaluate reads the registry from first and the root scope from third. second
                // holds a child of that root scope.
                first = registry
                val scope = Scope(null, registry)
                third = scope
                second = scope.createChild()
                // The modules map in fourth is shared with the "require" definition below, and
                // "internal.platform" is put into the same map object.
                val modules = v2_2()
                modules.a = HashMap<Any?, Any?>()
                fourth = modules

                // Global Vars
                scope.define("require", x4_2(modules))
                @Suppress("UNCHECKED_CAST")
                (modules.a as HashMap<Any?, Any?>)["internal.platform"] = h0_2()
                // "runtime.counter" starts at 0.0 in the root scope, not in the child scope in
                // second.
                scope.define("runtime.counter", g_2(0.0))
            }

            else -> {
                first = ObjectPool(0)
                second = SparseArray<Any>()
                third = EntryCache(null)
                fourth = ObjectPool(0)
            }
        }
    }

    /**
     * All four slots stay null. The caller must assign them before using build, getOutputSizes,
     * buildShareText, logEvent, updatePageAccessibilityActions or onSuccess.
     */
    constructor()

    /**
     * Returns whether location is on once the flow ends. If the fragment is below CREATED,
     * location is already on, or ResolutionRequests gives no intent, it returns the current state
     * without showing a dialog. Otherwise it suspends until the launcher result callback from the
     * fragment constructor runs the stored callback. That callback resumes with a fresh
     * isLocationEnabled.
     */
    suspend fun showLocationSettingsDialog(): Boolean {
        val fragment = first as Fragment
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) || isLocationEnabled()) {
            return isLocationEnabled()
        }
        val intent = ResolutionRequests.request(third as SettingsClient)
            ?: return isLocationEnabled()

        return suspendCancellableCoroutine { continuation ->
            val callback: () -> Unit = { continuation.resume(isLocationEnabled()) }
            // Only one dialog can be pending. If fourth already holds a callback, or the fragment
            // fell below CREATED while suspending, the coroutine resumes at once with the current
            // state.
            if (fourth == null && (first as Fragment).lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                // Kept until the dialog result arrives; invoked at once if launching fails.
                fourth = callback
                // An exception from the analytics call or from launch runs the pending callback
                // and clears fourth, so the coroutine still resumes and later calls are not
                // blocked.
                runCatching {
                    AnalyticsHost.instance.logEvent("ShowGpsEnablerDialog", emptyMap())
                    (second as ResultLauncher).launch(IntentSenderRequest.Builder(intent.intentSender).setFillInIntent(null).setFlags(0, 0).build())
                }.onFailure {
                    @Suppress("UNCHECKED_CAST")
                    (fourth as (() -> Unit)?)?.invoke()
                    fourth = null
                }
            } else {
                callback()
            }
        }
    }

    /**
     * Collects every missing required slot into one message. For example, with first and third
     * null the message ends in " resolution expectedFrameRateRange". fourth is optional and may be
     * null.
     */
    fun build(): StreamSpec {
        var missing = if (first as Size? == null) " resolution" else ""
        if (second as DynamicRange? == null) {
            missing = missing + " dynamicRange"
        }
        if (third as Range<*>? == null) {
            missing = missing + " expectedFrameRateRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return StreamSpec(first as Size, second as DynamicRange, third as Range<*>, fourth as ImplementationOptions?)
    }

    /**
     * runCatching turns any failure into Result.failure. App data is cleared before the provider
     * sign-out. If that sign-out fails, the data is already gone but the session is still set,
     * because updateSession(null) runs last.
     */
    suspend fun logOut(): Result<Unit> = runCatching {
        val account = (first as SecureSessionStore).session
            ?: throw IllegalStateException("No currentAccount")
        MainApplet.clearData().getOrThrow()
        when (account.loginType) {
            AccountProvider.Custom -> (fourth as PendingTask).signOut(account).getOrThrow()
            AccountProvider.Google -> (second as CredentialRepository).resolveAccount(account).getOrThrow()
            AccountProvider.Facebook -> (third as AppConfig).signOut(account).getOrThrow()
        }
        (first as SecureSessionStore).updateSession(null)
    }

    /**
     * Expects a Context in first, a LocationFormatter in third and PreferenceSettings in fourth.
     * The text is laid out as follows: two labelled coordinate lines, a search link, a blank line,
     * then altitude, accuracy and read time. An extra line is added only for ExtendedLocationData.
     * Then comes a blank line and the street, city, state and country lines.
     */
    fun buildShareText(locationData: SavedLocationData): TitleDescription {
        val settings = fourth as PreferenceSettings
        val formatter = third as LocationFormatter
        val info = formatter.format(locationData, CoordinateFormats.fromPreference(settings.coordinateFormat()))
        val builder = StringBuilder()
        val point = locationData.coordinate.latLng
        // The query joins the Double values with a comma. For example, latitude 1.5 and longitude
        // 2.25 end the link with "1.5,2.25".
        val mapsUrl = "https://www.google.com/maps/search/?api=1&query=" + point.latitude + "," + point.longitude
        val coordinates = info.firstLabel + ": " + info.firstValue + "\n" + info.secondLabel + ": " + info.secondValue +
            "\n" + mapsUrl + "\n"
        builder.append(coordinates)
        builder.append("\n")
        val context = first as Context
        val details = context.getString(R.string.share_altitude) + ": " + info.firstDetail + "\n" +
            context.getString(R.string.share_accuracy) + ": " + info.secondDetail + "\n" +
            context.getString(R.string.share_read_time) + ": " + info.thirdDetail + "\n"
        builder.append(details)
        if (locationData is ExtendedLocationData) {
            builder.append(context.getString(R.string.share_extra))
            builder.append(": ")
            builder.append(ValueFormatter.format(locationData.extra))
            builder.append("\n")
        }
        val extras = context.getString(R.string.share_street) + ": " + info.firstExtra + "\n" +
            context.getString(R.string.share_city) + ": " + info.secondExtra + "\n" +
            context.getString(R.string.share_state) + ": " + info.thirdExtra + "\n" +
            context.getString(R.string.share_country) + ": " + info.fourthExtra + "\n"
        val text = builder.append("\n").append(extras).toString()
        // The title comes from formatting the location a second time with the same coordinate
        // format, so it matches the labels in the text.
        return TitleDescription(
            formatter.format(locationData, CoordinateFormats.fromPreference(settings.coordinateFormat())).title,
            text
        )
    }

    /**
     * Locking on third lets only one event wait at a time, and third must be non-null or !!
     * throws. A fresh latch goes into fourth before the params reach the AuthApiWrapper in first.
     * That way onEvent can count it down when "_ae" comes back.
     */
    override fun logEvent(params: Bundle) {
        synchronized(third!!) {
            val logger = CrashLogger.DEFAULT
            logger.debug("Logging event _ae to Firebase Analytics with params $params")
            fourth = CountDownLatch(1)
            (first as AuthApiWrapper).logEvent(params)
            logger.debug("Awaiting app exception callback from Analytics...")
            try {
                // Waits at most 500 units of the TimeUnit in second; with MILLISECONDS that is
                // half a second. A timeout only logs a warning, and the method returns normally.
                if ((fourth as CountDownLatch).await(500, second as TimeUnit)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            // Clearing the latch makes any "_ae" event that arrives later a no-op in onEvent.
            fourth = null
        }
    }

    /**
     * Throws IllegalArgumentException when AppLifecycleManager.instance is null.
     */
    fun isLocationEnabled(): Boolean {
        val app = requireNotNull(AppLifecycleManager.instance)
        return ViewUtils.isLocationEnabled(app.context)
    }

    /**
     * The cache in third is keyed by format. Callers get a clone, so changing the returned array
     * leaves the cached one unchanged.
     */
    fun getOutputSizes(format: Int): Array<Size>? {
        @Suppress("UNCHECKED_CAST")
        val cache = third as HashMap<Int, Array<Size>?>
        if (cache.containsKey(format)) {
            // A cached null entry also returns null here.
            return cache[format]?.clone()
        }
        val sizes = (first as StreamConfigurationMapImpl).getOutputSizes(format)
        // Only non-empty arrays are filtered and cached. A null or empty result is logged and
        // returned unfiltered, and it is not cached, so the next call queries again.
        if (sizes != null && sizes.isNotEmpty()) {
            val filtered = (second as OutputSizeFilter).filter(sizes, format)
            cache[format] = filtered
            return filtered.clone()
        }
        Log.w("StreamConfigurationMapCompat", "Retrieved output sizes array is null or empty for format $format")
        return sizes
    }

    /**
     * CustomProvider is matched by type, while Facebook and Google are matched by equality. Any
     * other SessionParcelable throws NoWhenBranchMatchedException. Only a successful result is
     * saved as the session; a failure or a null result leaves the current session as it was.
     */
    suspend fun handleAccountAction(provider: SessionParcelable): Result<MAccount>? {
        val result: Result<MAccount>? = when (provider) {
            is CustomProvider -> (fourth as PendingTask).signIn(provider.email, provider.password)
            FacebookProvider -> (third as AppConfig).signIn()
            GoogleProvider -> (second as CredentialRepository).fetchAccount()
            else -> throw NoWhenBranchMatchedException()
        }
        result?.onSuccess { (first as SecureSessionStore).updateSession(it) }
        return result
    }

    /**
     * Does nothing unless logEvent has a latch in fourth. Event names other than "_ae" do not
     * release it.
     */
    override fun onEvent(name: String?, params: Bundle?) {
        val latch = fourth as CountDownLatch? ?: return
        if ("_ae" == name) {
            latch.countDown()
        }
    }

    /**
     * With no session it returns without stopping sync. Otherwise it stops sync, revokes the
     * account through the provider that matches its login type, and clears the session. No
     * runCatching is used here, so a revoke failure propagates and the session stays set.
     */
    suspend fun refreshAccount() {
        val account = (first as SecureSessionStore).session ?: return
        MainApplet.syncController?.stop()
        when (account.loginType) {
            AccountProvider.Custom -> (fourth as PendingTask).revoke(account)
            AccountProvider.Google -> (second as CredentialRepository).revoke(account)
            AccountProvider.Facebook -> (third as AppConfig).revoke(account)
        }
        (first as SecureSessionStore).updateSession(null)
    }

    /**
     * All four page actions are removed first, so an early return leaves no stale actions. Forward
     * is added only when the pager is not on its last page, and backward only when it is not on
     * its first. With 3 items, page 0 gets only forward, page 1 gets both, and page 2 gets only
     * backward.
     */
    fun updatePageAccessibilityActions() {
        // Starts as page-left and becomes page-right only for a horizontal right-to-left layout.
        var backwardActionId = android.R.id.accessibilityActionPageLeft
        val viewPager = fourth as ViewPager2
        AccessibilityHelper.removeAction(viewPager, android.R.id.accessibilityActionPageLeft)
        AccessibilityHelper.notifyStateChanged(viewPager, 0)
        AccessibilityHelper.removeAction(viewPager, android.R.id.accessibilityActionPageRight)
        AccessibilityHelper.notifyStateChanged(viewPager, 0)
        AccessibilityHelper.removeAction(viewPager, android.R.id.accessibilityActionPageUp)
        AccessibilityHelper.notifyStateChanged(viewPager, 0)
        AccessibilityHelper.removeAction(viewPager, android.R.id.accessibilityActionPageDown)
        AccessibilityHelper.notifyStateChanged(viewPager, 0)
        // No adapter, zero items or disabled user input all leave the pager with no page actions.
        val adapter = viewPager.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) {
            return
        }
        if (!viewPager.isUserInputEnabled) {
            return
        }
        // The previous-page command comes from second and the next-page command from first.
        val previousCommand = second as PageCommand
        val nextCommand = first as TaggedCommand
        // 0 is ViewPager2's horizontal orientation. Any other value is treated as vertical, which
        // uses page up and page down.
        if (viewPager.orientation == 0) {
            // In right-to-left layouts the next page lies to the left.
            val isRtl = viewPager.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val forwardActionId = if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (isRtl) {
                backwardActionId = android.R.id.accessibilityActionPageRight
            }
            if (viewPager.currentItem < itemCount - 1) {
                AccessibilityHelper.replaceAction(viewPager, AccessibilityAction(forwardActionId), nextCommand)
            }
            if (viewPager.currentItem > 0) {
                AccessibilityHelper.replaceAction(viewPager, AccessibilityAction(backwardActionId), previousCommand)
            }
        } else {
            if (viewPager.currentItem < itemCount - 1) {
                AccessibilityHelper.replaceAction(
                    viewPager,
                    AccessibilityAction(android.R.id.accessibilityActionPageDown),
                    nextCommand
                )
            }
            if (viewPager.currentItem > 0) {
                AccessibilityHelper.replaceAction(
                    viewPager,
                    AccessibilityAction(android.R.id.accessibilityActionPageUp),
                    previousCommand
                )
            }
        }
    }

    /**
     * Runs each statement through M1_2.f and then calls B1_2.k on the stored scope in third.
     * Results that are q_2 or o_2 are passed on to the registry, using the scope given as an
     * argument. Returns the last statement's result, or n_2.e0 when there are no statements.
     */
    fun evaluate(scope: Scope, vararg statements: x1_2): n_2 {
        var result: n_2 = n_2.e0
        for (statement in statements) {
            result = M1_2.f(statement)
            B1_2.k(third as Scope)
            if (result is q_2 || result is o_2) {
                result = (first as Registry).evaluate(scope, result)
            }
        }
        return result
    }

    /**
     * A null result falls back to the default package name, and a non-String result throws
     * ClassCastException. The broadcast goes out through the context of the WearBridge held in the
     * value of the Registry in first.
     */
    override fun onSuccess(result: Any?) {
        val packageName = result as String? ?: "com.google.android.wearable.app"
        val nodeId = (fourth as NodeInfo).id
        // The remote intent combines the Intent from second, the ResultForwarder from third and
        // the node id taken from fourth.
        val intent = WearBridge.remoteIntent(second as Intent, third as ResultForwarder, nodeId, packageName)
        ((first as Registry).value as WearBridge).context as Context
        (((first as Registry).value as WearBridge).context as Context).sendBroadcast(intent)
    }

    companion object {
        @JvmStatic
        fun logNoAdsFallback(context: Context, flow: String?) {
            val bundle = Bundle()
            bundle.putString("action", "no_ads_fallback")
            bundle.putString("flow", flow)
            val adsManager = AdsManager.instance
            adsManager.tracker.logEvent(context, adsManager.requireConfig().eventName, bundle)
        }
    }
}
