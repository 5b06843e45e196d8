/*
 * One class stands in for many small adapters. The integer loopPosition chooses the behaviour, and
 * connectionCallback holds the object that behaviour works on. Constructors set this pair, and
 * some of them build the held object themselves: a latch, a map, a config, or a wrapper that
 * depends on the SDK level. Each method casts connectionCallback to the type its behaviour
 * expects. Calling a method meant for another position therefore throws ClassCastException. A few
 * methods, such as h_3, onSuccess(Any?) and accept, branch on loopPosition. The rest rely on the
 * caller to have built the right instance.
 */
package app.camera.compat

import A0.t_2

import Bb.g_2
import Bb.h_2
import Bb.k_2

import E.A0_2
import E.f0_2
import E.l0_2
import E.v_2

import F.n_2

import Ia.u_2

import L.C_2

import L6.O_2

import N.B_2
import N.H_2
import N.I_2
import N.J
import N.K_2
import N.Q_2
import N.S
import N.U_2
import N.o0_2
import N.p0_2
import N.p_2

import O0.j_2

import Q6.M_2
import Q6.N_2

import S6.A_2

import aa.f_2

import android.app.Application
import android.app.PendingIntent
import android.content.ClipData
import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.hardware.camera2.params.StreamConfigurationMap
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.util.Rational
import android.util.Size
import android.util.TypedValue
import android.view.ContentInfo

import androidx.core.location.altitude.impl.db.AltitudeConverterDatabase_Impl
import androidx.core.location.altitude.impl.proto.G_2
import androidx.core.location.altitude.impl.proto.w_2

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.melralor.gps.location.ui.MainActivity

import i0.i_2

import java.util.Optional
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import kb.E_2

import t4.q_2

import data.location.m_2
import data.location.o_2


/**
 * Holds several small adapters in one class; [loopPosition] selects which behaviour an instance provides.
 */
open class CompatHolder : g_2, k_2, Q.c_2, m6.a_2, K0.c_2, o0_2, i6.b_2, p_2, o_2, j_2, i_2, N_2, M_2, f_2, m_2,
    e7.e_2, e7.d_2<Any?>, e7.b_2 {

    /** Selects which behaviour this instance provides. */
    @JvmField
    var loopPosition: Int

    /** The object that the selected behaviour works on. */
    @JvmField
    val connectionCallback: Any?

    constructor(loopPosition: Int, connectionCallback: Any?) {
        // Both fields are stored as given and are not checked, so the caller must pair each
        // position with an object of the type that position's methods cast to.
        this.loopPosition = loopPosition
        this.connectionCallback = connectionCallback
    }

    /** An image load's callback: [loadCallback] gets true on success and false on error. */
    constructor(loadCallback: (Boolean) -> Unit) : this(5, loadCallback)

    constructor(owner: Any?, loopPosition: Int, connectionCallback: Any?) {
        this.loopPosition = loopPosition
        this.connectionCallback = connectionCallback
    }

    /**
     * Fixes position 15 and applies the target defaults to a config the caller supplies. This is
     * the same work as the sortOrder 15 branch, which creates its own config.
     */
    constructor(config: S) {
        this.loopPosition = 15
        this.connectionCallback = config
        applyTargetDefaults(config)
    }

    /**
     * Checks the configured target class and fills in the target class and a unique target name.
     */
    private fun applyTargetDefaults(config: S) {
        // A lookup that throws IllegalArgumentException is treated as absent, so an unset option
        // and a null value lead to the same path.
        var configuredClass: Any? = null
        try {
            configuredClass = config.j(R.i_2.S_2)
        } catch (exception: IllegalArgumentException) {
            // Option not set.
        }
        // Only null or exactly C_2 is accepted; any other class stops construction with an
        // exception.
        val targetClass = configuredClass as Class<*>?
        if (targetClass != null && targetClass != C_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }

        // The class is written unconditionally, so after this call the option always holds C_2,
        // even when it was unset before.
        config.m(R.i_2.S_2, C_2::class.java)

        var targetName: Any? = null
        try {
            targetName = config.j(R.i_2.R_3)
        } catch (exception: IllegalArgumentException) {
            // Option not set.
        }
        // The name is written only when none was set, so a caller's name is kept. The generated
        // name joins C_2's canonical name and a random UUID, so two defaulted configs never share
        // a name.
        if (targetName == null) {
            config.m(R.i_2.R_3, "${C_2::class.java.canonicalName}-${UUID.randomUUID()}")
        }
    }

    constructor(session: CameraCaptureSession, handler: Handler) {
        this.loopPosition = 7
        // On API 28 and above the session is passed on with no handler. Below that, the handler is
        // wrapped together with position 7 and passed alongside the session.
        this.connectionCallback = if (Build.VERSION.SDK_INT >= 28) {
            F.l_2(session, null)
        } else {
            i2.e_2(session, e_2(7, handler))
        }
    }

    constructor(clipData: ClipData, flags: Int) {
        this.loopPosition = 14
        this.connectionCallback = t_2.g(clipData, flags)
    }

    /**
     * The argument is also the position. A value not listed below, including positions that other
     * constructors use, falls into the else branch.
     */
    constructor(sortOrder: Int) {
        this.loopPosition = sortOrder
        when (sortOrder) {
            19 -> {
                this.connectionCallback = N.d_2(Any())
            }

            13 -> {
                this.connectionCallback = ConcurrentHashMap<Any, Any>()
            }

            15 -> {
                val config = S.g()
                this.connectionCallback = config
                applyTargetDefaults(config)
            }

            16 -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.connectionCallback = L0.g_2(this)
                } else {
                    this.connectionCallback = L0.f_2(
                        this
                    )
                }
            }

            // With a count of 1, the first call to v, onSuccess(Any?) or onFailure releases the
            // waiters, and later calls have no further effect.
            28 -> {
                this.connectionCallback = CountDownLatch(1)
            }

            else -> {
                // requireNotNull throws IllegalArgumentException when q_2.Y is unset, so the
                // default branch needs it to be ready first. The two durations are 2 days and 1
                // day, and they are passed with a count of 3 and true.
                val component = requireNotNull(q_2.Y)
                val manualInvitationTime = Ha.a_2(G6.h_2.K(2L, Ha.c_2.DAYS))
                val announceInvitationTime = Ha.a_2(G6.h_2.K(1L, Ha.c_2.DAYS))
                val contentToken = R3.a_2.a(component.a, "lifecycle-lib-android")
                this.connectionCallback = t4.a_2(
                    contentToken,
                    "BillingInvitation",
                    manualInvitationTime,
                    3,
                    announceInvitationTime,
                    true
                )
            }
        }
    }

    override fun h_3(): Any {
        // Position 23 builds its result from the nested field a of the held object. Every other
        // position expects a holder whose field b is an Application.
        return when (loopPosition) {
            23 -> {
                val audioLoad = connectionCallback as Q6.b_2
                Q6.c_2(audioLoad.a as Q6.b_2)
            }

            else -> {
                val application = (connectionCallback as l0_2).b as Application
                Q6.p_2(application)
            }
        }
    }

    override fun W(completer: i0.h_2?): Any {
        val tracker = connectionCallback as Q.d_2
        // This check requires tracker.b to still be null, so the completer can be attached only
        // once per tracker.
        J0.e_2.h(
            "The result can only set once!",
            tracker.b == null
        )
        tracker.b = completer
        return "FutureChain[$tracker]"
    }

    override fun Y(flags: Int) {
        t_2.n(connectionCallback as ContentInfo.Builder, flags)
    }

    override fun build(): K0.f_2 {
        return K0.f_2(e_2((connectionCallback as ContentInfo.Builder).build()))
    }

    override fun setExtras(extras: Bundle?) {
        t_2.p(connectionCallback as ContentInfo.Builder, extras)
    }

    /**
     * A RemoteException is logged and dropped here, so the caller never sees the failure.
     * writeLocation instead rethrows it wrapped.
     */
    open fun writeString(data: String?) {
        try {
            val callback = connectionCallback as O_2
            val parcel = callback.U0()
            parcel.writeString(data)
            callback.Z0(parcel, 3)
        } catch (exception: RemoteException) {
            g6.f_2.f("", exception)
        }
    }

    open fun writeLocation(location: Location?) {
        try {
            val callback = connectionCallback as X6.a_2
            val parcel = callback.U0()
            T6.g_2.c(parcel, location)
            callback.X0(parcel, 2)
        } catch (exception: RemoteException) {
            throw u_2(exception)
        }
    }

    /**
     * Resolves the activity's theme attributes and applies the theme they point to.
     */
    open fun applyThemeAttributes() {
        val typedValue = TypedValue()
        val theme = (connectionCallback as MainActivity).theme
        // A single TypedValue is reused for every lookup. Each resolveAttribute call overwrites
        // it, and the drawable is fetched only when its attribute resolves.
        theme.resolveAttribute(2130970092, typedValue, true)
        if (theme.resolveAttribute(2130970090, typedValue, true)) {
            theme.getDrawable(typedValue.resourceId)
        }
        theme.resolveAttribute(2130969789, typedValue, true)
        applyThemeAttribute(theme, typedValue)
    }

    open fun applyThemeAttribute(theme: Resources.Theme, attr: TypedValue) {
        // A resource id of 0 means the attribute did not resolve, so setTheme runs only for a
        // nonzero id and otherwise the theme is left as it is.
        val attrId = if (theme.resolveAttribute(2130969662, attr, true)) attr.resourceId else 0
        if (attrId != 0) {
            (connectionCallback as MainActivity).setTheme(attrId)
        }
    }

    override fun K(uri: Uri?) {
        t_2.o(connectionCallback as ContentInfo.Builder, uri)
    }

    override fun s(): N.C_2? {
        return U_2.c
    }

    override fun F(): Q_2 {
        return connectionCallback as S
    }

    open fun buildCaptureRequest(): C_2 {
        // The buffer format is copied into I_2.u, and 256 is used when no format is set.
        val bufferFormatOption = H_2.e
        val config = connectionCallback as S
        var bufferFormat: Any? = null
        try {
            bufferFormat = config.j(bufferFormatOption)
        } catch (exception: IllegalArgumentException) {
            // Option not set.
        }
        val format = bufferFormat as Int?
        if (format != null) {
            config.m(I_2.u, format)
        } else {
            config.m(I_2.u, 256)
        }

        val captureConfig = H_2(U_2.a(config))
        J.b(captureConfig)
        val imageCapture = C_2(captureConfig)

        var resolution: Any? = null
        try {
            resolution = config.j(K_2.A)
        } catch (exception: IllegalArgumentException) {
            // Option not set.
        }
        // The ratio comes from the configured resolution, so a 4000x3000 size gives a value equal
        // to 4/3. With no resolution, q is left untouched.
        val size = resolution as Size?
        if (size != null) {
            imageCapture.q = Rational(size.width, size.height)
        }

        // The default comes from tb.d_2.t() and is replaced only when the option is set. The null
        // check that follows therefore only trips on an explicit null.
        var ioExecutor: Any? = tb.d_2.t()
        try {
            ioExecutor = config.j(R.g_2.Q)
        } catch (exception: IllegalArgumentException) {
            // Option not set; the default executor is used.
        }
        J0.e_2.g(ioExecutor as Executor?, "The IO executor can't be null")

        val flashModeOption = H_2.c
        // Flash mode is checked only when its key is present. Null or any value other than 0, 1 or
        // 2 throws, so a bad value fails the whole build even though imageCapture already exists.
        if (config.a.containsKey(flashModeOption)) {
            val flashMode = config.j(flashModeOption) as Int?
            if (flashMode == null || flashMode != 0 && flashMode != 1 && flashMode != 2) {
                throw IllegalArgumentException("The flash mode is not allowed to set: $flashMode")
            }
        }
        return imageCapture
    }

    override fun U(): p0_2 {
        return H_2(U_2.a(connectionCallback as S))
    }

    override fun m(): String? {
        return (connectionCallback as PAGRewardItem).getRewardName()
    }

    override fun T(): Int {
        return (connectionCallback as PAGRewardItem).getRewardAmount()
    }

    companion object {
        @JvmStatic
        fun fromCameraCharacteristics(characteristics: n_2): CompatHolder? {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 33) {
                val profiles = characteristics.a(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?

                if (profiles != null) {
                    J0.e_2.h(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdkInt >= 33
                    )

                    return CompatHolder(10, G.c_2(profiles))
                }
            }
            return G.d_2.a
        }
    }

    override fun l(o: Any?): Any? {
        // A null result becomes an empty Optional rather than null.
        return Optional.ofNullable((connectionCallback as k_2).l(o as E_2?))
    }

    /**
     * This matches the one-argument constructor: success passes true, and onError passes false, to
     * the stored callback.
     */
    override fun onSuccess() {
        (connectionCallback as (Boolean) -> Unit).invoke(true)
    }

    override fun v() {
        (connectionCallback as CountDownLatch).countDown()
    }

    open fun onTransact(id: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * On a position-5 instance this overload does nothing, so the stored callback there is driven
     * only by the no-argument onSuccess and onError. Every other position counts down the latch.
     */
    override fun onSuccess(o: Any?) {
        when (loopPosition) {
            5 -> return
            else -> (connectionCallback as CountDownLatch).countDown()
        }
    }

    override fun onError(e: Exception?) {
        (connectionCallback as (Boolean) -> Unit).invoke(false)
    }

    override fun y(o: Any?) {
        val connection = (connectionCallback as S6.g_2).i
        // Flag a is cleared and the listener is read under the connection's lock. The call itself
        // runs after the lock is released and only when a listener was found.
        val listener = synchronized(connection) {
            connection.a = false
            (connection.b as d1.f_2).c as v6.l_2?
        }
        if (listener != null) {
            (connection.c as S6.a_2).c(
                listener,
                2441
            )
        }
    }

    override fun onResult(o: Any?) {
        val result = o as O0.d_2
        val continuation = connectionCallback as Ia.k_2
        // The continuation gets the result only when z() reports true; otherwise the result is
        // dropped.
        if (continuation.z()) {
            continuation.j(result)
        }
    }

    open fun loadMapParams(): b_2? {
        var mapParams: b_2? = null
        // Ordering by id in descending order with a limit of 1 reads only the newest row. An empty
        // table leaves mapParams null.
        val query = c8.b_2.F(0, "SELECT * FROM MapParams ORDER BY id DESC LIMIT 1")
        val database = connectionCallback as AltitudeConverterDatabase_Impl
        database.b()
        val cursor = P.f_2.B(database, query, false)
        try {
            val idIndex = O2.b_2.i(cursor, "id")
            val valueIndex = O2.b_2.i(cursor, "value")
            if (cursor.moveToFirst()) {
                val id = cursor.getInt(idIndex)
                val blob: ByteArray? = if (cursor.isNull(valueIndex)) {
                    null
                } else {
                    cursor.getBlob(valueIndex)
                }
                // When the blob is null or fails to parse, params stays null and the error is
                // logged, but an entity is still built with the row's id.
                var params: G_2? = null
                try {
                    params = G_2.r(blob)
                } catch (exception: w_2) {
                    Log.e("MapParamsEntity", "Unable to parse map params.")
                }
                mapParams = b_2(id, params)
            }
        } finally {
            cursor.close()
            query.c()
        }
        return mapParams
    }

    open fun getDefaultValue(id: Int): L0.e_2? {
        return null
    }

    open fun getFallbackValue(id: Int): L0.e_2? {
        return null
    }

    override fun accept(o: Any?, o1: Any?) {
        val target = connectionCallback
        when (loopPosition) {
            // Position 20 writes the callback binder before the request. Parcel values are read
            // back in write order, so that order must match what the receiving side expects.
            20 -> {
                val client = o as N6.d_2
                val completionSource = o1 as e7.h_2
                val callback = N6.a_2(1, completionSource)
                val service = client.t() as N6.m_2
                val request = target as q6.f_2
                val parcel = service.e()
                parcel.writeStrongBinder(callback)
                N6.h_2.c(parcel, request)
                service.f(parcel, 1)
            }

            else -> {
                val completionSource = o1 as e7.h_2
                val client = o as S6.h_2
                val intent = target as PendingIntent
                val request = S6.n_2(null, intent, "")
                val features = client.i()
                if (features != null) {
                    // The newer call (code 98) is used only when the client reports the
                    // "geofences_with_callback" feature at version 1 or higher. Otherwise,
                    // including when the feature list is null, the call falls back to code 74 with
                    // a different callback type.
                    val feature = features.find { "geofences_with_callback" == it.a_4 }
                    if (feature != null && feature.X() >= 1L) {
                        val service = client.t() as A_2
                        val callback = S6.e_2(null, completionSource)
                        val parcel = service.U0()
                        S6.b_2.b(parcel, request)
                        parcel.writeStrongBinder(callback)
                        service.X0(parcel, 98)
                        return
                    }
                }
                val service = client.t() as A_2
                val callback = S6.d_2(1, completionSource)
                val parcel = service.U0()
                S6.b_2.b(parcel, request)
                parcel.writeStrongBinder(callback)
                service.X0(parcel, 74)
            }
        }
    }

    open fun getOutputSizes(format: Int): Array<Size>? {
        val config = this.connectionCallback as StreamConfigurationMap
        // Format 34 is looked up through the SurfaceTexture class overload, and every other format
        // uses the integer overload.
        return if (format == 34) {
            config.getOutputSizes(SurfaceTexture::class.java)
        } else {
            config.getOutputSizes(format)
        }
    }

    open fun postScale(
        scaleFactor: Float,
        focusX: Float,
        focusY: Float
    ) {
        val matrix = this.connectionCallback as D5.n_2
        // Factors below 1 are always applied. Factors of 1 or more are applied only while e() is
        // below the field e, so 1.2 is skipped once that limit is reached, while 0.8 still goes
        // through. a() runs only after a scale is applied.
        if (matrix.e() < matrix.e || scaleFactor < 1.0f) {
            matrix.m.postScale(scaleFactor, scaleFactor, focusX, focusY)
            matrix.a()
        }
    }

    override fun w(e: Throwable?) {
        val session = connectionCallback as f0_2
        // The whole check runs under session.a. A failure is logged and b() is called only in
        // states 3, 5 or 6 and only when the error is not a cancellation, so a cancellation never
        // triggers b().
        synchronized(session.a) {
            (session.e.b as A0_2).r()
            val state = v_2.k(session.l)
            if ((state == 3 || state == 5 || state == 6) && e !is CancellationException) {
                E6.a_2.w(
                    "CaptureSession",
                    "Opening session with fail " + v_2.m(session.l),
                    e
                )
                session.b()
            }
        }
    }

    /**
     * A failure is passed on to A0.a_2.t, and M passes a response on to A0.a_2.r, for the same
     * held object.
     */
    override fun a(call: Bb.d_2?, e: Throwable?) {
        A0.a_2.t(connectionCallback as h_2, e)
    }

    override fun A(option: N.c_2?): B_2? {
        // This accessor and the other option accessors below delegate to D1.c_2 with this
        // instance, so their results depend on how that helper reads this holder.
        return D1.c_2.f(this, option)
    }

    override fun M(call: Bb.d_2?, response: Bb.Q_2?) {
        A0.a_2.r(connectionCallback as h_2, response)
    }

    override fun g(o: Any?) {
        val exception = o as P0.d_2
        // This works like onResult, but the exception is first passed through w2.c_2.i before the
        // continuation is resumed, again only when z() is true.
        val continuation = connectionCallback as Ia.k_2
        if (continuation.z()) {
            continuation.j(w2.c_2.i(exception))
        }
    }

    override fun B(): Set<*>? {
        return D1.c_2.k(this)
    }

    override fun S(matcher: A1.a_2?) {
        D1.c_2.b(this, matcher)
    }

    override fun J(option: N.c_2?): Boolean {
        return D1.c_2.a(this, option)
    }

    override fun P(option: N.c_2?, valueIfMissing: Any?): Any? {
        return D1.c_2.n(this, option, valueIfMissing)
    }

    override fun V(option: N.c_2?): Set<*>? {
        return D1.c_2.g(this, option)
    }

    override fun j(option: N.c_2?): Any? {
        return D1.c_2.m(this, option)
    }

    override fun R(option: N.c_2?, priority: B_2?): Any? {
        return D1.c_2.o(this, option, priority)
    }

    /**
     * Failure counts down the same latch as success, so a thread waiting on it learns only that
     * the call ended, not how it ended.
     */
    override fun onFailure(e: Exception?) {
        (connectionCallback as CountDownLatch).countDown()
    }
}
