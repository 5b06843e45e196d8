/*
 * VariantHandler packs many single-method interfaces into one class and branches on the integer
 * variant fixed at construction. fromBinder turns an IBinder into an ads measurement or
 * rewarded-ad-creator interface, select picks between local and remote module versions, and the
 * partial and slope methods return formula values for surface and curve functions. Many other
 * overrides return constants or do nothing. The companion adds standalone helpers for replacing a
 * file, uploading crash reports and choosing a localized string from JSON; they share no state
 * with instances.
 */
package app.crashreport

import ads.MeasurementManagerApi
import ads.MeasurementManagerBinder
import ads.MeasurementManagerProxy
import ads.RewardedAdCreatorProxy
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.IBinder
import android.support.v4.media.session.a_2
import app.auth.ModuleSelection
import app.auth.ModuleSelector
import app.auth.ModuleVersions
import b8.c_2
import binder.BinderConverter
import callbacks.ReportCallback
import com.facebook.internal.I_2
import events.EventPayload
import events.EventTracker
import events.TrackerControl
import futures.CompletedFutures
import geometry.CurveFunction
import geometry.SurfaceFunction
import json.JsonNode
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import labels.LabelSource
import lifecycle.Releasable
import ordering.VariantComparator
import reporting.ReportStore
import reports.ReportData
import reports.ReportFileFilter
import results.ResultListener
import settings.VariantOptions
import storage.StorageException
import java.io.File
import java.io.Serializable
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.min
import org.json.JSONArray

// One class serving several callbacks; what each call does depends on [variant].
open class VariantHandler(@JvmField val variant: Int) : SurfaceFunction, CurveFunction, ResultListener, LabelSource, Releasable, ModuleSelector, BinderConverter, TrackerControl {
    /**
     * Variant 20 yields a measurement-manager interface and every other variant a rewarded-ad
     * creator; a null binder gives null. A same-process binder is returned as its local interface,
     * and otherwise the binder is wrapped in a new proxy.
     */
    override fun fromBinder(iBinder: IBinder?): Any? {
        when (variant) {
            20 -> {
                // loads the binder class before the lookup
                MeasurementManagerBinder.classToken
                val measurementManager = iBinder?.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager") as? MeasurementManagerApi
                    ?: iBinder?.let {
                        MeasurementManagerProxy(it, "com.google.android.gms.ads.measurement.IMeasurementManager", 0)
                    }
                return measurementManager
            }
            else -> {
                // A local interface that is not a RewardedAdCreatorProxy fails the cast and falls
                // through to wrapping.
                val iInterface = iBinder?.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator") as? RewardedAdCreatorProxy
                    ?: iBinder?.let {
                        RewardedAdCreatorProxy(it, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator", 0)
                    }
                return iInterface
            }
        }
    }

    /**
     * Constant mode; setMode ignores its argument, so this never changes.
     */
    override fun getMode(): Int {
        return 1
    }

    override fun onResult(code: Int, data: Serializable?) {
    }

    /**
     * Only variant 18 reports this fixed metadata text.
     */
    override fun toString(): String {
        return when (variant) {
            18 -> "Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}"
            else -> super.toString()
        }
    }

    override fun onPayload(payload: EventPayload) {
    }
    override fun getTracker(): EventTracker? {
        return null
    }

    /**
     * Selection 1 means remote and -1 means local. Variant 15 checks remote first and falls back
     * to local. If both are 0, selection keeps whatever ModuleSelection starts with.
     */
    override fun select(context: Context, name: String, mode: ModuleVersions): ModuleSelection {
        when (variant) {
            15 -> {
                val instance = ModuleSelection()
                instance.remoteVersion = mode.getRemoteVersion(context, true, name)
                if (instance.remoteVersion != 0) {
                    instance.selection = 1
                } else {
                    val localVersion = mode.getLocalVersion(context, name)
                    instance.localVersion = localVersion
                    if (localVersion != 0) {
                        instance.selection = -1
                    }
                }
                return instance
            }
            else -> {
                // The other variants read local first and pass false to the remote lookup when a
                // local version exists. Both 0 gives 0, and otherwise the higher version wins with
                // ties going local: local 3 and remote 5 give 1, while 5 and 5 give -1.
                val result = ModuleSelection()
                val localVersion = mode.getLocalVersion(context, name)
                result.localVersion = localVersion
                val remoteVersion =
                    if (localVersion != 0) mode.getRemoteVersion(context, false, name).also { result.remoteVersion = it }
                    else mode.getRemoteVersion(context, true, name).also { result.remoteVersion = it }
                val storedLocalVersion = result.localVersion
                if (storedLocalVersion == 0 && remoteVersion == 0) {
                    result.selection = 0
                    return result
                }
                result.selection = if (storedLocalVersion >= remoteVersion) -1 else 1
                return result
            }
        }
    }

    override fun setTracker(tracker: EventTracker?) {

    }

    override fun getLabel(): String {
        return ""
    }

    override fun setMode(mode: Int) {

    }

    /**
     * Ignores its inputs and returns an already completed future of an empty list.
     */
    override fun submitRequests(list: ArrayList<*>?, mode: Int, type: Int): c_2<*> {
        return CompletedFutures.of(emptyList<Any?>())
    }

    override fun reset() {
    }

    /**
     * Double division by zero gives Infinity or NaN rather than throwing. For example, variant 4
     * at (2, 6, 1) gives 3.0.
     */
    override fun implicitSlopeY(x: Double, y: Double, z: Double): Double {
        return when (variant) {
            4 -> y / x
            5 -> -x / z
            else -> z / y
        }
    }

    override fun partialZ(x: Double, y: Double): Double {
        return when (variant) {
            3 -> -1.0
            7 -> x
            else -> -y
        }
    }

    override fun implicitSlopeX(x: Double, y: Double, z: Double): Double {
        return when (variant) {
            4 -> z / x
            5 -> -y / z
            else -> -x / y
        }
    }

    override fun partialY(x: Double, y: Double): Double {
        return when (variant) {
            3 -> y
            7 -> 1.0
            else -> -x
        }
    }

    override fun getBounds(): Rect {
        return Rect()
    }

    /**
     * Together with partialY and partialZ this forms a gradient (x, y, z): variant 3 gives (-x, y,
     * -1), variant 7 gives (y, 1, x), and others give (1, -x, -y). At (2, 3) the default is (1,
     * -2, -3).
     */
    override fun partialX(x: Double, y: Double): Double {
        return when (variant) {
            3 -> -x
            7 -> y
            else -> 1.0
        }
    }



    override fun release() {

    }

    open fun scaleFactor(x: Float, y: Float): Float {
        return 1f
    }

    /**
     * Only x is used, and the added point always has y 0.
     */
    open fun applyOffset(x: Float, y: Float, z: Float, path: PathBuilder) {
        path.addPoint(x, 0f)
    }

    open fun isWrapper(): Boolean {
        return (this is VariantWrapper)
    }

    /**
     * Both secondary constructors ignore their arguments and fix the variant at 22 and 2.
     */
    constructor(options: VariantOptions) : this(22)

    constructor(values: IntArray, animator: ValueAnimator) : this(2)

    /**
     * The remote message's text [text] (language codes to texts) in the device's language, else
     * in English, as [convertJsonElement] picks it.
     */
    fun parseText(text: JsonNode): Result<String> = text.convertJsonElement()

    companion object {

        @JvmField
        var instance: VariantHandler? = null

        // The result of the delete call is ignored; only a failed rename throws, and success
        // returns a file Uri for dst.
        @JvmStatic
        @Throws(StorageException::class)
        fun replaceFile(metaFile: File, dst: File): Uri {
            // Delete destination file if it already exists
            if(dst.exists()) dst.delete()
            // Move the source file onto the destination
            if(!metaFile.renameTo(dst))
                throw StorageException("Failed to overwrite the file: ${dst.absolutePath}", null)
            return Uri.fromFile(dst)
        }
        @JvmStatic
        fun uploadCrashReports() {
            // Nothing is uploaded when I_2.B() returns true.
            if(I_2.B()) return
            val saveFile = ReportStore.getReportDirectory()
            // A null report directory becomes an empty array, so an empty payload is still sent.
            val reportFiles = saveFile?.listFiles(ReportFileFilter(0)) ?: emptyArray()
            val ItemFile = reportFiles.map {
                a_2.t(it)
            }.filter { (it as ReportData).isValid() }

            // Sorting happens before the cut, so the comparator decides which five reports are
            // sent.
            val validItemFile = ItemFile.sortedWith(VariantComparator(3))
            val data = JSONArray()
            // only the first five reports go into the payload
            for (i in 0 until min(validItemFile.size, 5)) data.put(validItemFile[i])
            // The callback gets the full list of valid reports, not just the five in the payload.
            val callback = ReportCallback(1, validItemFile)
            ReportStore.sendReports("crash_reports", data, callback)
        }
        @JvmStatic
        fun LinkedHashMap<*, *>.pickLocalizedValue(): String {
            val usLocaleMap = this
                .mapKeys { entry -> Locale(entry.key as String).language }
            return usLocaleMap[Locale.getDefault().language] as String?
                ?: (usLocaleMap[Locale.ENGLISH.language]
                    ?: throw IllegalArgumentException("Required value was null.")) as String
        }
        @JvmStatic
        fun JsonNode.convertJsonElement(): Result<String> = runCatching {
            val jsonElementMap = this.jsonObject
            val jsonMap = jsonElementMap.mapValuesTo(LinkedHashMap<Any?, Any?>()) { (_, jsonValue) ->
                (jsonValue as JsonNode).jsonPrimitive.content
            }
            jsonMap.pickLocalizedValue()
        }
    }

}
