/*
 * Static helpers for Android screens, reached through the companion object. They cover HTTP cache
 * eligibility, permission and night-mode queries, Picasso image loading, popup menus, error and
 * info dialogs, bitmap capture, StateFlow derivation, canvas drawing of arrows and padded text
 * labels, camera lens validation and one-time renderer setup. Most helpers stand alone, but some
 * call each other: startActivitySafely falls back to showErrorDialog, showMessage goes through
 * reportUploadError, captureBitmap picks captureViewBitmap or captureWindowBitmap by API level,
 * and drawTextWithBackground is built on calculateTextRect and buildStaticLayout. The only mutable
 * shared state is the pair rendererType and rendererInitialized, which preferredRenderer reads and
 * writes inside a synchronized call.
 */
package app.maps.binder

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.graphics.withTranslation
import androidx.core.location.LocationManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.firebase.analytics.AnalyticsHost
import t4.AppLifecycleManager
import app.R
import app.camera.compat.CompatHolder
import app.bridge.Holder
import capture.CopyListener
import com.facebook.appevents.CameraUpdateHolder
import com.google.common.util.concurrent.ListenableFuture
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.google.android.gms.common.internal.Preconditions
import core.LensSelector
import core.showMessageDialog
import coroutines.IllegalBranchException
import app.dialog2.ErrorDialog
import dialog.InfoDialog
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import geometry.Offset
import geometry.Transform
import image.EmptySource
import image.ImageSource
import image.ResourceSource
import image.UriSource
import impl.CameraValidationException
import app.dispatch2.LambdaDispatcher
import app.common.CommonUtils
import maps.DelegateHolder
import okhttp3.Request
import okhttp3.Response
import parcel.RendererParcels
import progress.clearPendingErrors
import progress.logMessage
import render.CustomRenderable
import render.Renderable
import app.scope.CoroutineScopeHolder
import state.FiveWayCombiner
import support.ErrorFormatter
import support.RendererProvider
import transform.TransformTarget
import app.util2.AppUtils.Companion.fetchUrl
import app.util2.AppUtils.Companion.getBoundsInWindow
import widget.LayoutChangeListener
import widget.LongClickListener
import widget.updateSuggestions
import wrapper.RendererCallback
import java.net.URL
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Shared helpers for views, dialogs, flows, drawing and renderer setup.
 */
abstract class ViewUtils {

    /**
     * Left to subclasses; no helper in the companion object calls it or measureScale, since the
     * companion has no instance to call them on.
     */
    abstract fun applyTransform(f: TransformTarget, scale: Float)

    abstract fun measureScale(f: TransformTarget): Float

    companion object {

        /**
         * Decides whether a response may be stored, in two stages: a status-code gate, then a
         * no-store veto from either side. For example, a 200 passes the gate but fails if either
         * cache-control says no-store, a bare 302 fails, and a 307 with max-age=60 and no no-store
         * passes.
         */
        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            when (response.code) {
                // These codes pass the gate without any explicit freshness information and fall
                // through to the no-store check.
                200, 203, 204, 300, 301, 308, 404, 405, 410, 414, 501 -> Unit
                302, 307 -> {
                    if (response.header("Expires") == null &&
                        response.cacheControl.maxAgeSeconds == -1 &&
                        !response.cacheControl.isPublic &&
                        !response.cacheControl.isPrivate
                    ) {
                        // A temporary redirect is stored only when it carries at least one of
                        // these hints: an Expires header, a max-age, or a public or private
                        // directive.
                        return false
                    }
                }
                else -> return false
            }

            // No-store on either the response or the request is enough to refuse storage, even for
            // a status code that passed the gate.
            return !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        @JvmStatic
        fun isDarkMode(context: Context): Boolean {
            // Masking keeps only the night bits of uiMode, so both the "no" and "undefined" night
            // values give false.
            val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return mode == Configuration.UI_MODE_NIGHT_YES
        }

        @JvmStatic
        fun isPermissionGranted(permission: String): Boolean {
            // The application-wide instance must already exist; otherwise requireNotNull throws
            // IllegalArgumentException before any check is made.
            val app = requireNotNull(AppLifecycleManager.instance)
            return ContextCompat.checkSelfPermission(app.context, permission) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun createImageRequest(picasso: Picasso, source: ImageSource): RequestCreator {
            // The when is an expression with no else branch, so it compiles only while these cases
            // cover every ImageSource; each new kind of source needs a branch here.
            return when (source) {
                is UriSource -> picasso.load(Uri.parse(source.uri))
                is ResourceSource -> picasso.load(source.resId)
                EmptySource -> picasso.load(R.id.image_source_empty)
            }
        }

        @JvmStatic
        fun resetAnchor(x: Transform) {
            x.setAnchor(Offset.ZERO)
        }

        @JvmStatic
        fun showPopupMenu(view: View, menuRes: Int, itemsToRemove: List<Int>, callback: (MenuItem) -> Boolean) {
            // Items are removed after inflation, so one menu resource can serve several callers
            // that each hide different entries.
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.menuInflater.inflate(menuRes, popupMenu.menu)
            for (itemId in itemsToRemove) {
                popupMenu.menu.removeItem(itemId)
            }
            popupMenu.gravity = Gravity.START
            // The Boolean that the callback returns goes back to the popup as the "handled" result
            // for the click.
            popupMenu.setOnMenuItemClickListener { callback(it) }
            // Any exception from show is swallowed, so a failure leaves the menu unshown and does
            // not crash the caller.
            runCatching { popupMenu.show() }
        }

        @JvmStatic
        fun getStringFromFragment(id: Int, fragment: Fragment): String {
            // A fragment with no context makes the safe call yield null, and toString then turns
            // it into the text "null" instead of throwing.
            return fragment.context?.getString(id).toString()
        }

        @JvmStatic
        suspend fun captureWindowBitmap(view: View, window: Window): Result<Bitmap> = runCatching {
            // The bitmap takes the view's current size; a zero width or height makes createBitmap
            // throw, and runCatching turns that into a failed Result.
            val createBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // PixelCopy reads from the window surface, so the source rectangle must be in window
            // coordinates rather than view coordinates.
            val rect = view.getBoundsInWindow()
            // The copy callback is posted to the calling thread's looper, so the caller must be on
            // a Looper thread; otherwise requireNotNull throws and the Result fails.
            val handler = Handler(requireNotNull(Looper.myLooper()))
            // Only CopyListener receives the continuation, together with the target bitmap, so
            // this coroutine stays suspended until that listener resumes it.
            suspendCoroutine<Bitmap> { continuation ->
                PixelCopy.request(
                    window,
                    rect,
                    createBitmap,
                    CopyListener(continuation, createBitmap),
                    handler,
                )
            }
        }

        @JvmStatic
        fun resetScale(x: Transform) {
            x.setScale(Offset.ZERO)
        }

        @JvmStatic
        fun startActivityFromFragment(fragment: Fragment, intent: Intent) {
            // When the fragment is not attached to an activity, the call returns without doing
            // anything.
            startActivitySafely(fragment.activity ?: return, intent)
        }

        @JvmStatic
        fun startActivitySafely(activity: FragmentActivity, intent: Intent) {
            // Any exception thrown by startActivity, such as ActivityNotFoundException when no app
            // handles the intent, becomes an error dialog instead of propagating.
            runCatching { activity.startActivity(intent) }.exceptionOrNull()?.let {
                val string = activity.getString(R.string.error_activity_not_found)
                showErrorDialog(activity, string, it)
            }
        }

        @JvmStatic
        fun showMessage(fragment: Fragment, message: String? = null, launcher: LambdaDispatcher? = null) {
            // Nothing happens when there is no activity; the work runs in the activity's
            // lifecycleScope, so it is cancelled if that activity is destroyed.
            fragment.activity?.let { activity ->
                activity.lifecycleScope.launch {
                    // A null throwable is passed, so only the message is reported. On a failed
                    // Result nothing is shown; on success the intent goes to the launcher if one
                    // is given, or is started directly.
                    reportUploadError(activity, null, message).onSuccess { intent ->
                        if (launcher != null) launcher.invoke(intent) else startActivitySafely(activity, intent)
                    }
                }
            }
        }

        @JvmStatic
        fun loadImageInto(view: ImageView, source: ImageSource, loadCallback: (Boolean) -> Unit) {
            // The old image is cleared first, so it does not stay visible while the new one loads
            // or while loading waits for layout.
            view.setImageBitmap(null)
            // The view's size is trusted only after a finished layout with no pending layout
            // request, because resize needs the final dimensions.
            if (view.isLaidOut && !view.isLayoutRequested) {
                if (view.width == 0 || view.height == 0) {
                    // A view that is laid out but has a zero dimension reports failure at once and
                    // never issues a request.
                    loadCallback(false)
                } else {
                    Picasso.get().let { picasso ->
                        val imageRequest = createImageRequest(picasso, source)
                        // The image is scaled to exactly the view's size and then center-cropped,
                        // so it fills the view without distortion.
                        imageRequest.resize(view.width, view.height).centerCrop(Gravity.CENTER)
                        imageRequest.placeholder(R.id.image_source_empty)
                        // The caller's callback reaches Picasso only through the CompatHolder
                        // wrapper.
                        imageRequest.into(view, CompatHolder(loadCallback))
                    }
                }
            } else {
                // Loading is deferred to a layout-change listener that receives the same source,
                // view and callback.
                view.addOnLayoutChangeListener(LayoutChangeListener(source, view, loadCallback))
            }
        }

        /**
         * Logs the error, stores it in the static ErrorDialog.pendingError slot (each call
         * overwrites it), and shows at most one dialog under the tag ErrorMessage. An existing
         * dialog is shown again, and the new title and message bundle is used only when a dialog
         * has to be created.
         */
        @JvmStatic
        fun showErrorFragment(fragment: Fragment, description: String, e: Throwable) {
            Log.d("halo_base_ui", "$e", e)
            val string = getStringFromFragment(R.string.error, fragment)
            ErrorDialog.pendingError = e
            val bundle = bundleOf("title" to string, "message" to description)
            // A fragment that is not added has no usable parent manager, so in that case only the
            // logging and pendingError steps take effect.
            if (fragment.isAdded) {
                val parentFragmentManager = fragment.parentFragmentManager
                // viewLifecycleOwner throws when the fragment has no view, so the fragment itself
                // is used as the owner instead.
                val owner = runCatching { fragment.viewLifecycleOwner }.getOrDefault(fragment)
                val existing = parentFragmentManager.findFragmentByTag("ErrorMessage")
                (if (existing != null) existing as ErrorDialog else null)?.show(parentFragmentManager, owner, "ErrorMessage") ?: run {
                    // A new dialog is built through its no-argument constructor, and its content
                    // arrives only through the arguments bundle.
                    val dialog = ErrorDialog::class.java.getDeclaredConstructor().newInstance()
                    dialog.arguments = bundle
                    dialog.show(parentFragmentManager, owner, "ErrorMessage")
                    dialog
                }
            }
        }

        /**
         * Works the same way as showErrorFragment, but uses the activity's fragment manager and
         * the activity as owner; an already shown ErrorMessage dialog keeps its old arguments.
         */
        @JvmStatic
        fun showErrorDialog(activity: FragmentActivity, description: String, e: Throwable) {
            Log.d("halo_base_ui", "$e", e)
            val string = activity.getString(R.string.error)
            ErrorDialog.pendingError = e
            val bundle = bundleOf("title" to string, "message" to description)
            val supportFragmentManager = activity.supportFragmentManager
            val existing = supportFragmentManager.findFragmentByTag("ErrorMessage")
            (if (existing != null) existing as ErrorDialog else null)?.show(supportFragmentManager, activity, "ErrorMessage") ?: run {
                val dialog = ErrorDialog::class.java.getDeclaredConstructor().newInstance()
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, activity, "ErrorMessage")
                dialog
            }
        }

        @JvmStatic
        fun showInfoMessage(fragment: Fragment, description: String) {
            // The title comes from getStringFromFragment, so a fragment with no context gets the
            // text "null" as its title.
            showMessageDialog(fragment, "InfoMessage", getStringFromFragment(R.string.info, fragment), description)
        }

        @JvmStatic
        fun showInfoDialog(activity: FragmentActivity, message: String) {
            // Shares the InfoMessage tag with showInfoMessage, so a dialog opened by either one is
            // reused here; unlike the error path, nothing is stored in pendingError.
            val string = activity.getString(R.string.info)
            val bundle = bundleOf("title" to string, "message" to message)
            val supportFragmentManager = activity.supportFragmentManager
            val existing = supportFragmentManager.findFragmentByTag("InfoMessage")
            (if (existing != null) existing as InfoDialog else null)?.show(supportFragmentManager, activity, "InfoMessage") ?: run {
                val dialog = InfoDialog::class.java.getDeclaredConstructor().newInstance()
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, activity, "InfoMessage")
                dialog
            }
        }

        @JvmStatic
        fun showSuccessMessage(fragment: Fragment, description: String) {
            showMessageDialog(fragment, "SuccessMessage", getStringFromFragment(R.string.success, fragment), description)
        }

        @JvmStatic
        fun showSuggestions(view: AutoCompleteTextView, list: List<*>, selection: Int?) {
            // Each call creates a new Main-thread scope that is not tied to any lifecycle, so the
            // update still runs if the view's screen has gone away.
            CoroutineScope(Dispatchers.Main).launch {
                updateSuggestions(view, list, selection)
            }
        }

        /**
         * Checks that each camera feature the package manager reports has a matching camera in
         * holder.cameras(). With no selector, both back and front are checked; with a selector,
         * only the side its lens facing names is checked. For example, a selector with facing 0 on
         * a device that reports a front camera, but whose list has no front camera, throws
         * CameraValidationException.
         */
        @JvmStatic
        @Throws(CameraValidationException::class)
        fun verifyCameraLensFacing(context: Context, holder: Holder, selector: LensSelector?) {
            val lensFacing: Int?
            if (selector != null) {
                // A selector that cannot report its facing turns off verification completely: the
                // error is logged and the method returns normally.
                lensFacing = try {
                    selector.lensFacing
                } catch (e: IllegalStateException) {
                    CommonUtils.logErrorWithThrowable(
                        "CameraValidator",
                        "Cannot get lens facing from the availableCamerasSelector don't verify the camera lens facing.",
                        e,
                    )
                    return
                }
                // A selector with no facing information also skips verification, with only a
                // warning.
                if (lensFacing == null) {
                    CommonUtils.logWarning(
                        "CameraValidator",
                        "No lens facing info in the availableCamerasSelector, don't verify the camera lens facing.",
                    )
                    return
                }
            } else {
                lensFacing = null
            }
            CommonUtils.logDebug("CameraValidator", "Verifying camera lens facing on " + Build.DEVICE + ", lensFacingInteger: " + lensFacing)
            val packageManager = context.packageManager
            try {
                // The value 1 pairs with the BACK filter and 0 with the FRONT filter; any other
                // facing value from a selector skips both checks.
                if (packageManager.hasSystemFeature("android.hardware.camera") && (selector == null || lensFacing == 1)) {
                    val iterator = LensSelector.BACK.filter(holder.cameras()).iterator()
                    if (!iterator.hasNext()) {
                        throw IllegalArgumentException("No available camera can be found")
                    }
                    // Only emptiness matters here; next merely takes the first match and its value
                    // is discarded.
                    iterator.next()
                }
                if (packageManager.hasSystemFeature("android.hardware.camera.front") && (selector == null || lensFacing == 0)) {
                    val iterator = LensSelector.FRONT.filter(holder.cameras()).iterator()
                    if (!iterator.hasNext()) {
                        throw IllegalArgumentException("No available camera can be found")
                    }
                    iterator.next()
                }
            } catch (e: IllegalArgumentException) {
                CommonUtils.logError(
                    "CameraValidator",
                    "Camera LensFacing verification failed, existing cameras: " + holder.cameras(),
                )
                throw CameraValidationException("Expected camera missing from device.", e)
            }
        }

        /**
         * Sends an error report; when no issue id comes back, checks connectivity
         * and requests the server-down screen instead.
         */
        @JvmStatic
        suspend fun reportUploadError(activity: FragmentActivity, e: Throwable?, message: String?): Result<Intent> {
            // Progress is logged under the UserDataLoader key, and both return paths clear the
            // same key afterwards.
            logMessage(activity, "UserDataLoader", activity.getString(R.string.send_in_progress) + "...")
            // The result counts as an issue id only if it holds a String; a failure, or a success
            // of any other type, leads to the connectivity path.
            val issueResult = AnalyticsHost.instance.reportError(e)
            val issueId = issueResult.getOrNull() as? String
            if (e != null) {
                // The exception is recorded even when no id came back; in that case the IssueId
                // value is the text "null".
                AnalyticsHost.instance.recordException(e, mapOf("IssueId" to issueId.toString()))
            }
            // With an id, no network check is made and the feedback intent uses that id directly.
            if (issueId != null) {
                clearPendingErrors(activity, "UserDataLoader")
                return Result.success(AnalyticsHost.instance.createFeedbackIntent(issueId, message))
            }
            // Without an id, a fixed URL is fetched with a five-second timeout; a failed fetch is
            // returned as-is, so the caller gets no intent.
            val url = URL("https://www.google.com/")
            val timeout = 5.toDuration(DurationUnit.SECONDS)
            val pingResult = fetchUrl(url, timeout)
            // After a successful ping, the report is built as the message, a blank line, then the
            // formatted error. For example, the message "x" with an error formatted as "upload
            // failed" gives "x\n\ndata failed".
            return pingResult.map {
                val builder = StringBuilder()
                if (message != null) {
                    builder.append(message)
                    builder.append("\n\n")
                }
                val report = builder.append(
                    issueResult.exceptionOrNull()
                        ?.let {
                            // When the issue call succeeded with a non-String value, there is no
                            // exception here, and the appended text becomes "null".
                            ErrorFormatter.format(it)
                        }
                        .toString()
                        .replace("fileapi", "api")
                        .replace("upload", "data"),
                ).toString()
                // The fixed "SERVER_DOWN" key takes the place of an issue id in the feedback
                // intent.
                AnalyticsHost.instance.createFeedbackIntent("SERVER_DOWN", report)
            }.also {
                // also runs on both outcomes of the ping, so the progress entry is cleared whether
                // the fetch succeeded or failed.
                clearPendingErrors(activity, "UserDataLoader")
            }
        }

        /**
         * Polls until the view has a non-zero size, failing when it gets detached.
         */
        @JvmStatic
        suspend fun awaitViewLaidOut(view: View) {
            // There are at most 500 rounds of 10 ms each, about five seconds, before the method
            // gives up with a zero-size error.
            repeat(500) {
                // Attachment is checked first in every round, so a detached view fails at once
                // instead of waiting out the full budget.
                if (!view.isAttachedToWindow) {
                    throw IllegalStateException("View not attached $view")
                }
                if (view.height != 0 && view.width != 0) {
                    return
                }
                delay(10.toDuration(DurationUnit.MILLISECONDS))
            }
            throw IllegalStateException("height or width is zero $view")
        }

        @JvmStatic
        fun captureViewBitmap(view: View): Result<Bitmap> = runCatching {
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                // The canvas is filled first, so transparent parts of the view come out black in
                // night mode and white otherwise, instead of staying transparent.
                canvas.drawColor(if (isDarkMode(view.context)) Color.BLACK else Color.WHITE)
                view.draw(canvas)
            }
        }

        @JvmStatic
        fun requireNonNullParam(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun mapFlowState(scope: CoroutineScope, flow: StateFlow<*>, transform: (Any?) -> Any?): StateFlow<Any?> {
            // The first value is computed synchronously from flow.value, so the result holds a
            // value before any collection starts. Eagerly starts collecting in scope right away
            // and keeps going until the scope is cancelled, so transform can run a second time for
            // the same first value.
            val map = flow.map { transform(it) }
            return map.stateIn(scope, SharingStarted.Eagerly, transform(flow.value))
        }

        @JvmStatic
        fun combineFiveFlows(
            scope: CoroutineScopeHolder,
            flow1: StateFlow<*>,
            flow2: StateFlow<*>,
            flow3: StateFlow<*>,
            flow4: StateFlow<*>,
            flow5: StateFlow<*>,
            combiner: FiveWayCombiner,
        ): StateFlow<Any?> {
            // The five-flow version follows the same pattern: the initial value comes from the
            // current values of all five flows, and later values come from each combined emission.
            return combine(flow1, flow2, flow3, flow4, flow5) { value1, value2, value3, value4, value5 ->
                combiner.combine(value1, value2, value3, value4, value5)
            }.stateIn(scope, SharingStarted.Eagerly, combiner.combine(flow1.value, flow2.value, flow3.value, flow4.value, flow5.value))
        }

        @JvmStatic
        fun combineThreeFlows(
            scope: CoroutineScope,
            flow1: StateFlow<*>,
            flow2: StateFlow<*>,
            flow3: StateFlow<*>,
            transform: (Any?, Any?, Any?) -> Any?,
        ): StateFlow<Any?> {
            // The three-flow version follows the same pattern, with the initial value taken from
            // the three current values.
            return combine(flow1, flow2, flow3) { value1, value2, value3 ->
                transform(value1, value2, value3)
            }.stateIn(scope, SharingStarted.Eagerly, transform(flow1.value, flow2.value, flow3.value))
        }

        @JvmStatic
        fun combineTwoFlows(
            scope: CoroutineScope,
            flow1: StateFlow<*>,
            flow2: StateFlow<*>,
            transform: (Any?, Any?) -> Any?,
        ): StateFlow<Any?> {
            // The two-flow version follows the same pattern, with the initial value taken from
            // both current values.
            return combine(flow1, flow2) { value1, value2 ->
                transform(value1, value2)
            }.stateIn(scope, SharingStarted.Eagerly, transform(flow1.value, flow2.value))
        }

        /**
         * The list is cast to TextViews without a check, so a non-TextView element throws
         * ClassCastException when forEach reaches it. Each listener receives the whole list along
         * with its own view.
         */
        @JvmStatic
        fun setLongClickListeners(fragment: Fragment, list: List<*>, includeAll: Boolean) {
            (list as List<TextView>).forEach { tv ->
                tv.setOnLongClickListener(LongClickListener(includeAll, list, tv, fragment))
            }
        }

        /**
         * Returns true when the strings are equal, or when current is one pair of parentheses
         * wrapping the whole string and its trimmed inside equals other. For example, "( a+b )"
         * against "a+b" gives true, while "(a)(b)" gives false because its first pair closes
         * before the end.
         */
        @JvmStatic
        fun equalsIgnoringOuterParens(current: String, other: String?): Boolean {
            if (current == other) {
                return true
            }
            // An empty current string matches only through the exact-equality check above.
            if (current.length == 0) {
                return false
            }
            val charArray = current.toCharArray()

            // index and position always move together; the loop tracks the nesting depth of
            // parentheses.
            var depth = 0
            var index = 0
            var position = 0
            while (index < charArray.size) {
                val ch = charArray[index]
                val nextPosition = position + 1
                // The first character must open a parenthesis, otherwise there is no outer pair.
                if (position == 0 && ch != '(') return false
                if (ch == '(') {
                    depth += 1
                } else if (ch == ')') {
                    depth -= 1
                    // Getting back to depth zero before the last character means the outer pair
                    // does not wrap the whole string.
                    if (depth == 0 && position != current.length - 1) return false
                }
                index += 1
                position = nextPosition
            }

            // A final depth of zero means the parentheses are balanced; "(" ends at depth 1 and
            // gives false.
            return depth == 0 && current.substring(1, current.length - 1).trim() == other
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Float {
            // For example, 8 dp at a density of 2.75 gives 22 px.
            return dp * context.resources.displayMetrics.density
        }

        /** Draws a line from [point] to [point1] with an arrowhead of size [size] at [point1]. */
        @JvmStatic
        fun drawArrow(canvas: Canvas, point: Point, point1: Point, size: Float, paint: Paint) {
            // Equal points would give a zero length and a division by zero below, so nothing is
            // drawn.
            if (point == point1) {
                return
            }
            // sin and cos are the components of the unit direction from point to point1.
            val length = sqrt((point1.y - point.y).toDouble().pow(2.0) + (point1.x - point.x).toDouble().pow(2.0)).toFloat()
            val sin = (point1.y - point.y) / length
            val cos = (point1.x - point.x) / length
            val half = size / 2
            // The two corners are the reverse direction turned by plus and minus 45 degrees, each
            // at half times the square root of 2 from the tip. For example, from (0,0) to (10,0)
            // with size 4, the corners are (8,2) and (8,-2).
            val offset = ((sin + cos) * half)
            val left = PointF(point1.x - offset, (cos - sin) * half + point1.y)
            val right = PointF((sin - cos) * half + point1.x, point1.y - offset)
            canvas.drawLine(point.x.toFloat(), point.y.toFloat(), point1.x.toFloat(), point1.y.toFloat(), paint)
            val path = Path()
            path.fillType = Path.FillType.EVEN_ODD
            path.moveTo(point1.x.toFloat(), point1.y.toFloat())
            path.lineTo(left.x, left.y)
            path.lineTo(right.x, right.y)
            path.close()
            // Whether the arrowhead is filled or only outlined depends on the style of the paint
            // passed in.
            canvas.drawPath(path, paint)
        }

        /**
         * Draws [text] over a rounded background and returns the background bounds.
         */
        @JvmStatic
        fun drawTextWithBackground(
            canvas: Canvas,
            text: String,
            position: Int,
            margin: Int,
            paint: TextPaint,
            padding: Int,
            backgroundPaint: Paint,
            cornerRadius: Float,
        ): Rect {
            // The returned rect already includes padding on every side. The layout may come from a
            // shrunk copy of paint, so the text can be drawn smaller than paint.textSize.
            val (rect, layout) = calculateTextRect(canvas, text, position, margin, paint, padding)
            canvas.drawRoundRect(
                RectF(rect),
                cornerRadius,
                cornerRadius,
                backgroundPaint,
            )
            val paddingF = padding.toFloat()
            // The translation puts the layout's origin at the inner text corner: margin plus
            // padding from the left, and padding below the background's top.
            canvas.withTranslation(paddingF + margin, rect.top + paddingF) {
                layout.draw(this)
            }
            return rect
        }

        @JvmStatic
        fun allPermissionsGranted(iterable: Iterable<*>): Boolean {
            // An empty collection returns true without any lookup. Each element is cast to String,
            // and the loop stops at the first permission that is not granted.
            if (iterable !is Collection<*> || !iterable.isEmpty()) {
                for (str in iterable) {
                    if (!isPermissionGranted(str as String)) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun getResourceNameOrId(context: Context, resId: Int): String {
            // Values up to 0xFFFFFF are returned as decimal text without a lookup; larger ones are
            // resolved to a name, falling back to decimal text if the resource is not found.
            if (resId <= 0xFFFFFF) {
                return resId.toString()
            }
            return try {
                val resources = context.resources
                resources.getResourceName(resId)
            } catch (e: Resources.NotFoundException) {
                resId.toString()
            }
        }

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            // The class is looked up reflectively, so any Throwable, including a missing class or
            // method, yields an empty set. A null result, or any element that is not an IntArray,
            // also yields an empty set.
            return try {
                val invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null)
                    ?: return setOf<IntArray>()
                val set = invoke as Set<*>
                for (item in set) {
                    if (item !is IntArray) {
                        return setOf<IntArray>()
                    }
                }
                set
            } catch (e: Throwable) {
                setOf<IntArray>()
            }
        }

        @JvmStatic
        tailrec fun findFragmentActivity(context: Context): FragmentActivity? {
            // Unwraps ContextWrapper base contexts until one is a FragmentActivity, and returns
            // null at the first context that is not a wrapper. tailrec turns this into a loop, so
            // deep wrapper chains do not use up the stack.
            return context as? FragmentActivity ?: findFragmentActivity((context as? ContextWrapper)?.baseContext ?: return null)
        }

        @JvmStatic
        fun <T> attachHandle(resolver: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> {
            // The future completes, fails or is cancelled only through the completer that the
            // resolver receives.
            return CallbackToFutureAdapter.getFuture(resolver)
        }

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            // A missing LocationManager service makes requireNotNull throw instead of reporting
            // location as off.
            return LocationManagerCompat.isLocationEnabled(requireNotNull(context.getSystemService<LocationManager>()))
        }

        @JvmStatic
        fun asCustomFragment(renderable: Renderable): CustomRenderable? {
            return renderable as? CustomRenderable
        }

        @JvmStatic
        suspend fun captureBitmap(view: View): Result<Bitmap> {
            // Below API 26 the view is drawn in software; from API 26 on, PixelCopy is used with
            // the hosting activity's window, and a missing window becomes a failed Result.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                captureViewBitmap(view)
            } else {
                runCatching {
                    val window = findFragmentActivity(view.context)?.window ?: throw IllegalArgumentException("No Window")
                    captureWindowBitmap(view, window).getOrThrow()
                }
            }
        }

        @JvmStatic
        fun buildStaticLayout(paint: TextPaint, text: String, width: Int): StaticLayout {
            val staticLayout: StaticLayout
            // API 23 and later use the builder; older versions use the constructor with normal
            // alignment, a spacing multiplier of 1, no extra spacing and no include-pad.
            if (Build.VERSION.SDK_INT >= 23) {
                staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
            } else {
                staticLayout = StaticLayout(text.toString(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            }
            return staticLayout
        }

        @JvmStatic
        fun calculateTextRect(
            canvas: Canvas,
            text: String,
            position: Int,
            margin: Int,
            paint: TextPaint,
            padding: Int,
        ): Pair<Rect, StaticLayout> {
            // The text width leaves out margin and padding on both sides; for example, a 1080 px
            // canvas with margin 16 and padding 8 gives 1032. A negative position sets the allowed
            // height to the natural text height minus that many pixels, with top at twice the
            // padding. A non-negative position sets top at that position and allows the remaining
            // canvas height minus twice the padding.
            val contentWidth = canvas.width - (margin * 2) - padding * 2
            val (availableHeight, top) =
                if (position < 0) {
                    (buildStaticLayout(paint, text, contentWidth).height + position) to padding * 2
                } else {
                    (canvas.height - position - padding * 2) to position
                }
            var paint = paint
            // Shrink the text until it fits into the available height.
            if (buildStaticLayout(paint, text, contentWidth).height >= availableHeight) {
                // Shrinking works on a copy, so the caller's paint keeps its text size.
                paint = TextPaint().also { it.set(paint) }
                // Each 0.1 step rebuilds the layout, so going from 40 to 20 costs about 200
                // layouts; an allowed height of zero or less drives the size down to about 0.1.
                while (buildStaticLayout(paint, text, contentWidth).height >= availableHeight && paint.textSize > 0.1f) {
                    // Steps down by 0.1 until the layout height is strictly below the available
                    // height, or no further step would keep the size positive.
                    paint.textSize = paint.textSize - 0.1f
                }
            }
            val staticLayout = buildStaticLayout(paint, text, contentWidth)
            // This is the inner text rect. Its right edge is margin plus contentWidth plus
            // padding, which equals the canvas width minus margin minus padding.
            val rect = Rect(margin + padding, top, (margin + contentWidth) + padding, staticLayout.height + top)
            // Growing by padding on each side gives the background rect. For example, top 1800, a
            // 96 px layout and padding 8 give a vertical span of 1792 to 1904.
            return Rect(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding) to staticLayout
        }

        @JvmStatic
        fun resetRotation(x: Transform) {
            x.setRotation(Offset.ZERO)
        }

        /**
         * Sets up the renderer on the first successful call and returns 0 then and on every later
         * call. The synchronized lock keeps two callers from running the setup at the same time.
         * If Play services are not available, it returns their error code and leaves the flag
         * false, so a later call tries again. A RemoteException while getting the engine or
         * delegates is rethrown wrapped in IllegalBranchException.
         */
        @Synchronized
        @JvmStatic
        fun preferredRenderer(context: Context): Int {
            Preconditions.checkNotNull(context, "Context is null")
            Log.d("c", "preferredRenderer: null")
            if (!rendererInitialized) {
                try {
                    val create = RendererProvider.create(context)
                    return try {
                        val engine = create.getEngine()
                        Preconditions.checkNotNull(engine)
                        // The engine is always installed, but the stream delegate is set only if
                        // none is present yet, so an existing DelegateHolder delegate is kept.
                        CameraUpdateHolder.delegate = engine
                        val streamDelegate = create.getStreamDelegate()
                        if (DelegateHolder.delegate == null) {
                            Preconditions.checkNotNull(streamDelegate, "delegate must not be null")
                            DelegateHolder.delegate = streamDelegate
                        }
                        // The flag is set before the type query, so a RemoteException there is
                        // only logged and setup still counts as done.
                        rendererInitialized = true
                        try {
                            val allocateParcel = create.newParcel()
                            val transact = create.transact(allocateParcel, 9)
                            val readInt = transact.readInt()
                            // The reply parcel is recycled as soon as its int has been read.
                            transact.recycle()
                            // Only a reply of 2 changes rendererType; any other reply keeps the
                            // current value.
                            if (readInt == 2) {
                                rendererType = 2
                            }
                            val callback = RendererCallback(context)
                            val allocateParcel2 = create.newParcel()
                            RendererParcels.write(allocateParcel2, callback)
                            allocateParcel2.writeInt(0)
                            create.transactNoReply(allocateParcel2, 10)
                        } catch (e: RemoteException) {
                            Log.e("c", "Failed to retrieve renderer type or log initialization.", e)
                        }
                        val type = rendererType
                        // Maps 1 to LEGACY, 2 to LATEST and any other value to "null", for the log
                        // only.
                        val str = if (type != 1) if (type != 2) "null" else "LATEST" else "LEGACY"
                        Log.d("c", "loadedRenderer: $str")
                        0
                    } catch (e2: RemoteException) {
                        throw IllegalBranchException(e2)
                    }
                } catch (g: GooglePlayServicesNotAvailableException) {
                    return g.errorCode
                }
            }
            return 0
        }

        @JvmField
        var rendererType = 1

        /**
         * Becomes true only after the engine and delegates are installed, and from then on
         * preferredRenderer returns 0 without doing any work.
         */
        @JvmField
        var rendererInitialized = false
    }
}
