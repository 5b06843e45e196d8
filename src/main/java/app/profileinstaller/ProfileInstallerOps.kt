/*
 * Several unrelated callback and factory interfaces are implemented by one class whose only state
 * is the immutable kind, fixed at construction. Kind picks the branch in apply and in the six
 * projection formulas, and every other member ignores it. Apply turns a captured image plus its
 * request into an ImagePacket, reading EXIF from JPEG data to settle size, crop, rotation and
 * transform. The companion adds tab indicator interpolation and filtering and sorting of saved
 * locations, which need no instance. No call order is required, because no member writes shared
 * state.
 */
package app.profileinstaller

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Size
import android.view.View
import com.google.android.material.animation.AnimationUtils
import app.bridge.QuirkRegistry
import app.bridge.RotationOptionQuirk
import app.cameraconfig.CameraCaptureResult
import app.cameraconfig.SessionConfigBuilder
import app.capture.CameraImage
import app.capture.CaptureException
import app.capturecontrol.ZeroLagControl
import app.capturepipeline.CaptureInput
import androidx.core.util.Preconditions
import app.construct.DefaultInstance
import app.construct.ObjectFactory
import app.datastore.DataStore
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dbframework.FrameworkOpenHelper
import app.distance.LocationComparator
import androidx.exifinterface.media.ExifInterface
import app.function.Transform
import app.geometry.FaceToPoint
import app.geometry.PointToFace
import search.filter.Filter as ValnoNix
import app.imageinfo.CaptureResultImageInfo
import app.imageutil.ImageExif
import app.imageutil.RotationUtils
import app.interop.InteropUtils
import app.layout.ContentLayout
import app.listener.FailureListener
import app.location.SavedLocationData
import app.location.SortType
import app.location.model.MLocation as LocationData
import app.modules.ModuleVersions
import app.modules.VersionPolicy
import app.modules.VersionSelection
import app.modules.VersionSource
import app.packet.ImagePacket
import app.profile.InstallResultCallback
import app.regex.StringUtils
import com.google.android.material.internal.ViewUtils
import app.sorting.MultiComparator
import app.storage.DataStoreHolder
import com.google.android.material.tabs.TabLayout
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinInstant
import text.LocalizedText
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.FromDate
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Many overrides here are fixed answers: never disabled by use case or flash mode, setters
 * ignored, enqueueImage rejecting every image and dequeueImage always returning null.
 */
class ProfileInstallerOps(val kind: Int) : PointToFace, FaceToPoint, InstallResultCallback, ZeroLagControl,
    VersionSource, VersionPolicy, SupportSQLiteOpenHelper.Factory, FailureListener, Transform, ObjectFactory {

    override fun addConfig(builder: SessionConfigBuilder?) {}

    /**
     * Kind 25 casts input to CaptureInput, so another type throws ClassCastException; every other
     * kind returns input unchanged.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            25 -> {
                val captureInput = input as CaptureInput
                val image = captureInput.image
                // JPEG images (format 256) carry their EXIF data in the first plane
                val exif: ImageExif? = if (image.format == 256) {
                    try {
                        // The buffer is rewound first so the copy starts at position zero and
                        // fills the whole capacity, not just what remains after an earlier read.
                        val buffer: ByteBuffer = image.planes[0].buffer
                        (buffer as Buffer).rewind()
                        val bytes = ByteArray(buffer.capacity())
                        buffer.get(bytes)
                        val stream = ByteArrayInputStream(bytes)
                        val extracted = ImageExif(ExifInterface(stream))
                        (image.planes[0].buffer as Buffer).rewind()
                        extracted
                    } catch (e: IOException) {
                        // Only IOException from the EXIF parser is wrapped; other exceptions pass
                        // through unchanged.
                        throw CaptureException("Failed to extract EXIF data.", e)
                    }
                } else {
                    null
                }
                // EXIF-based rotation is used only when no RotationOptionQuirk is registered;
                // otherwise the request values are used as given.
                val useExifRotation = QuirkRegistry.quirks.get(RotationOptionQuirk::class.java) == null
                val request = captureInput.request
                val packet: ImagePacket
                if (useExifRotation && image.format == 256) {
                    Preconditions.checkNotNull(exif, "JPEG image must have exif.")
                    val size = Size(image.width, image.height)
                    // The remaining rotation is the request rotation minus what the EXIF already
                    // records, e.g. request 90 and EXIF 90 give 0, leaving 640x480 unchanged. The
                    // modulo expression maps negative results into 0 to 359, so -90 is checked as
                    // 270; when the check passes, width and height swap, e.g. 640x480 becomes
                    // 480x640.
                    val rotationDegrees = request.rotationDegrees - exif!!.rotation
                    val rotatedSize = if (RotationUtils.isRightAngleRotation((rotationDegrees % 360 + 360) % 360)) {
                        Size(size.height, size.width)
                    } else {
                        size
                    }
                    val matrix = RotationUtils.rectToRectMatrix(
                        RectF(0.0f, 0.0f, size.width.toFloat(), size.height.toFloat()),
                        RectF(0.0f, 0.0f, rotatedSize.width.toFloat(), rotatedSize.height.toFloat()),
                        rotationDegrees,
                        false
                    )
                    // The crop is mapped into the rotated frame; rotation can put left after right
                    // or top below bottom, so sort reorders the edges before rounding to whole
                    // pixels.
                    val mappedCrop = RectF(request.cropRect)
                    matrix.mapRect(mappedCrop)
                    mappedCrop.sort()
                    val cropRect = Rect()
                    mappedCrop.round(cropRect)
                    val exifRotation = exif.rotation
                    // A copy is taken so postConcat does not alter the request's own matrix; the
                    // result maps sensor coordinates into the rotated buffer.
                    val transform = Matrix(request.sensorToBufferTransform)
                    transform.postConcat(matrix)
                    val captureResult: CameraCaptureResult =
                        (image.imageInfo as CaptureResultImageInfo).captureResult
                    packet = ImagePacket(
                        image, exif, image.format, rotatedSize, cropRect, exifRotation, transform,
                        captureResult
                    )
                } else {
                    // Size, crop and transform are taken unrotated, and the packet carries the
                    // request rotation instead of the EXIF one.
                    val cropRect = request.cropRect
                    val captureResult: CameraCaptureResult =
                        (image.imageInfo as CaptureResultImageInfo).captureResult
                    val transform = request.sensorToBufferTransform
                    val size = Size(image.width, image.height)
                    if (image.format == 256) {
                        Preconditions.checkNotNull(exif, "JPEG image must have Exif.")
                    }
                    packet = ImagePacket(
                        image, exif, image.format, size, cropRect, request.rotationDegrees, transform,
                        captureResult
                    )
                }
                packet
            }

            else -> input
        }
    }

    /**
     * Codes map to constant names; unlisted codes, including 9, log an empty message. For codes 6
     * to 8, data must be a Throwable or null, otherwise the cast throws ClassCastException.
     */
    override fun onResult(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6 to 8 are failures and carry the thrown error as data
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
    }

    override fun isDisabledByUseCase(): Boolean {
        return false
    }

    override fun onFailure(error: Throwable?, message: String?, progress: Float) {}

    /**
     * Kind 4 gives z/y, kind 5 gives y/x, others -x/z; e.g. (1, 2, -4) with another kind gives
     * 0.25. Double division by zero yields infinity or NaN rather than throwing.
     */
    override fun faceU(x: Double, y: Double, z: Double): Double {
        return when (kind) {
            4 -> z / y
            5 -> y / x
            else -> -x / z
        }
    }

    /**
     * Together with pointY and pointZ this builds a point: kind 2 gives (-u, -1, -v), kind 3 gives
     * (-1, v, u), others (v, -u, 1); e.g. u=0.5, v=0.2 with another kind gives (0.2, -0.5, 1).
     */
    override fun pointX(u: Double, v: Double): Double {
        return when (kind) {
            2 -> -u
            3 -> -1.0
            else -> v
        }
    }

    override fun isDisabledByFlashMode(): Boolean {
        return false
    }

    /**
     * Each call returns a new DefaultInstance.
     */
    override fun construct(): Any {
        return DefaultInstance()
    }

    override fun setDisabledByUseCase(disabled: Boolean) {}

    override fun localVersionOf(context: Context?, moduleId: String?): Int {
        return ModuleVersions.localVersion(context, moduleId)
    }

    override fun setDisabledByFlashMode(disabled: Boolean) {}

    /**
     * The remote version is always asked for with forceStaging true. E.g. local 3 and remote 5
     * select 1; local 5 and remote 5 select -1; both 0 select 0.
     */
    override fun select(context: Context?, moduleId: String?, versions: VersionSource): VersionSelection {
        val selection = VersionSelection()
        selection.localVersion = versions.localVersionOf(context, moduleId)
        var result = 1
        val remoteVersion = versions.remoteVersionOf(context, true, moduleId)
        selection.remoteVersion = remoteVersion
        val localVersion = selection.localVersion
        // 0 when neither version exists, -1 when the local one is at least as new, else 1
        if (localVersion == 0 && remoteVersion == 0) {
            result = 0
        } else if (localVersion >= remoteVersion) {
            result = -1
        }
        selection.selection = result
        return selection
    }

    override fun onError(message: String?, exception: Exception?) {}

    override fun pointY(u: Double, v: Double): Double {
        return when (kind) {
            2 -> -1.0
            3 -> v
            else -> -u
        }
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun remoteVersionOf(context: Context?, forceStaging: Boolean, moduleId: String?): Int {
        return ModuleVersions.remoteVersion(context, forceStaging, moduleId)
    }

    /**
     * Each call builds a new FrameworkOpenHelper from the configuration's name, callback, context
     * and both flags.
     */
    override fun create(config: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = config.name
        val callback = config.callback
        val context = config.context
        val useNoBackupDirectory = config.useNoBackupDirectory
        val allowDataLossOnRecovery = config.allowDataLossOnRecovery
        return FrameworkOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
    }

    override fun enqueueImage(image: CameraImage?): Boolean {
        return false
    }

    /**
     * Kind 4 gives -x/y, kind 5 gives z/x, others -y/z; e.g. (1, 2, -4) with another kind gives
     * 0.5.
     */
    override fun faceV(x: Double, y: Double, z: Double): Double {
        return when (kind) {
            4 -> -x / y
            5 -> z / x
            else -> -y / z
        }
    }

    override fun pointZ(u: Double, v: Double): Double {
        return when (kind) {
            2 -> -v
            3 -> u
            else -> 1.0
        }
    }

    override fun dequeueImage(): CameraImage? {
        return null
    }

    /**
     * Only left and right are interpolated, truncated to ints; top and bottom keep the drawable's
     * current values. E.g. origin left 0, destination left 100, amount 0.25 gives left 25. A null
     * tab counts as an empty rectangle at zero.
     */
    fun setIndicatorBounds(
        tabLayout: TabLayout, originTab: View?, destinationTab: View?, amount: Float,
        destinationDrawable: Drawable
    ) {
        val originBounds = getTabBounds(tabLayout, originTab)
        val destinationBounds = getTabBounds(tabLayout, destinationTab)
        destinationDrawable.setBounds(
            AnimationUtils.lerp(
                originBounds.left.toInt(),
                destinationBounds.left.toInt(),
                amount
            ),
            destinationDrawable.bounds.top,
            AnimationUtils.lerp(
                originBounds.right.toInt(),
                destinationBounds.right.toInt(),
                amount
            ),
            destinationDrawable.bounds.bottom
        )
    }

    companion object {
        /**
         * Reads the holder's value on every access; nothing is cached here.
         */
        val lazyInstance: DataStore
            get() {
                return DataStoreHolder.dataStore.value
            }

        /**
         * A null view gives an empty rectangle. A full-width indicator or a view that is not a
         * ContentLayout uses the view's own bounds. Otherwise the rectangle is centred on the view
         * with the content size, widened to at least 24dp. E.g. left 100, right 300, content width
         * 60 gives 170 to 230; integer halving makes an odd width 61 span only 60.
         */
        private fun getTabBounds(tabLayout: TabLayout, view: View?): RectF {
            if (view == null) return RectF()
            if (tabLayout.isTabIndicatorFullWidth || view !is ContentLayout) return RectF(
                view.left.toFloat(),
                view.top.toFloat(),
                view.right.toFloat(),
                view.bottom.toFloat()
            )
            val contentWidth = view.getContentWidth()
            val contentHeight = view.getContentHeight()
            val minWidth = ViewUtils.dpToPx(view.getContext(), 24).toInt()
            val contentWidthWithMin = if (contentWidth < minWidth) minWidth else contentWidth
            val viewCenterX = (view.left + view.right) / 2
            val viewCenterY = (view.top + view.bottom) / 2
            return RectF(
                (viewCenterX - (contentWidthWithMin / 2)).toFloat(),
                (viewCenterY - (contentHeight / 2)).toFloat(),
                (viewCenterX + (contentWidthWithMin / 2)).toFloat(),
                (viewCenterY + (contentHeight / 2)).toFloat()
            )
        }

        /**
         * Filters are applied one after another, so an item must pass all of them; an empty set
         * returns the input list itself.
         */
        fun filterLocations(
            locationList: List<SavedLocationData>, currentLocation: LocationData?,
            filters: Set<ValnoNix>
        ): List<SavedLocationData> {
            var filtered = locationList
            filters.forEach { valnoNix ->
                filtered = when (valnoNix) {
                    is Altitude -> filtered.filter {
                        // altitudeApi takes precedence over altitude; items with neither are
                        // dropped.
                        val altitude = it.altitudeApi ?: it.altitude?.value
                        altitude != null && inRange(altitude.toDouble(), valnoNix.start, valnoNix.end)
                    }

                    is ContainsPhoto -> filtered.filter { InteropUtils.hasAnyValue(it.photoPath) }
                    is ContainsNotification -> filtered.filter { it.notificationRadius != null }
                    is ContainsPhrase -> filtered.filter { item ->
                        listOf(
                            item.name ?: "",
                            item.address.cityPostcode ?: "",
                            item.address.country ?: "",
                            item.address.state ?: "",
                            item.address.streetWithHouseNumber ?: "",
                            item.tags ?: ""
                        ).any { search ->
                            search.lowercase().contains(
                                valnoNix.phrase.lowercase()
                            )
                        }
                    }

                    is Distance -> filtered.filter { item ->
                        val current = currentLocation ?: return@filter false
                        val distance = current.coordinate?.latLng?.distanceTo(
                            item.coordinate.latLng
                        ) ?: return@filter false
                        inRange(distance, valnoNix.start, valnoNix.end)
                    }

                    is FromDate -> filtered.filter {
                        // The save instant becomes a calendar date in the system default time
                        // zone, so the time of day is ignored and the day can differ between
                        // zones.
                        val date = LocalizedText(it.saveDate.instant.toKotlinInstant().toLocalDateTime(TimeZone.currentSystemDefault()).date.toJavaLocalDate())
                        inRange(date, valnoNix.start, valnoNix.end)
                    }
                }
            }
            return filtered
        }

        /**
         * A null bound is open and both bounds are inclusive; e.g. start 10 and end null accept 10
         * and reject 9.
         */
        private fun <T : Comparable<T>> inRange(number: T, start: T?, end: T?): Boolean {
            val passesStart = start == null || start <= number
            val passesEnd = end == null || end >= number
            return passesStart && passesEnd
        }

        /**
         * sortedWith returns a new stable-sorted list; ordinals 4 and 5 compare against the
         * current location, and any ordinal past 5 throws NoWhenBranchMatchedException.
         */
        fun sortLocations(
            locations: List<SavedLocationData>, currentLocation: LocationData?,
            sortType: SortType
        ): List<SavedLocationData> {
            return when (sortType.ordinal) {
                0 -> locations.sortedWith(MultiComparator(2))
                1 -> locations.sortedWith(MultiComparator(4))
                2 -> locations.sortedWith(MultiComparator(5))
                3 -> locations.sortedWith(MultiComparator(3))
                4 -> locations.sortedWith(
                    LocationComparator(currentLocation, 0)
                )

                5 -> locations.sortedWith(
                    LocationComparator(currentLocation, 1)
                )

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
