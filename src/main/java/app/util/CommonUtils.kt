/*
 * Gathers stand-alone helpers that walk and build XML DOM trees, turn raw records into
 * Result-wrapped values, show a date picker fragment, format coordinate strings, resolve theme
 * colors, read a URI's file extension, and parse an event mapping from JSON. The XML helpers build
 * on each other: childNodesNamed scans direct children, getAllDescendants recurses through it,
 * selectChildNodes picks one of the two, and getSingleChildNode and getChildText narrow the result
 * to exactly one match. The only mutable shared state is the cached main-thread Handler, which
 * getMainHandler creates once under mainHandlerLock through createMainHandler. The file-level
 * suppressions let the code reference stdlib-internal types such as ListBuilder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.util

import app.R
import app.location.model.LatLngString
import dialog.DatePickerDialog
import app.export2.ExportResult
import app.export2.PartialExportData
import app.export2.PartialSuccess
import t4.AppLifecycleManager
import app.location.SavedLocationData
import record.AppInfo
import record.RecordInput
import app.sync3.DataManager
import app.sync3.SyncRepository
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.facebook.appevents.codeless.internal.EventBinding
import com.facebook.appevents.codeless.internal.ParameterComponent
import com.facebook.appevents.codeless.internal.PathComponent
import com.google.android.material.resources.MaterialAttributes
import com.google.common.base.Strings
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.datetime.LocalDate
import android.content.Context
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import java.nio.BufferUnderflowException
import java.lang.reflect.InvocationTargetException
import java.time.Month
import java.util.LinkedList
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Element
import org.w3c.dom.Node

/**
 * Creates a list with a single value.
 */
fun <T> singletonListOf(element: T): List<T> {
    // The returned list is fixed-size, so add or remove on it throws
    // UnsupportedOperationException.
    return java.util.Collections.singletonList(element)
}

/**
 * Only direct children are scanned, in document order, and a null name matches every child,
 * including text and comment nodes.
 */
fun childNodesNamed(parent: Node, name: String?): LinkedList<Node> {
    val nodes = LinkedList<Node>()
    for (i in 0 until parent.childNodes.length) {
        val child = parent.childNodes.item(i)
        if (name == null || name == child.nodeName) {
            nodes.add(child)
        }
    }
    return nodes
}

/**
 * The recursive path compares with ==, so a null name matches only nodes whose nodeName is null,
 * unlike the direct path where null matches every child; parent itself is also tested, since
 * getAllDescendants lists it first.
 */
fun selectChildNodes(parent: Node, name: String?, recursive: Boolean): List<Node> {
    return if (recursive) {
        getAllDescendants(parent).filter { it.nodeName == name }
    } else {
        childNodesNamed(parent, name)
    }
}

/**
 * Builds a depth-first pre-order list: for A with children B (which holds C) and D, B yields [B,
 * C], D yields [D], and inserting A at index 0 gives [A, B, C, D]. Recursion depth equals tree
 * depth.
 */
fun getAllDescendants(node: Node): ArrayList<Node> {
    val children = childNodesNamed(node, null)
    val descendants = ArrayList<Node>()
    for (child in children) {
        descendants.addAll(getAllDescendants(child))
    }
    // The node itself comes before its descendants
    descendants.add(0, node)
    return descendants
}

/**
 * No match and several matches both give null, so a duplicated child is treated like a missing
 * one.
 */
fun Node.getSingleChildNode(name: String?): Node? {
    val children = selectChildNodes(this, name, false)
    return if (children.size == 1) children[0] else null
}

/**
 * Text that is empty or only whitespace becomes null, just as a missing or duplicated child does;
 * otherwise the trimmed text is returned.
 */
fun Node.getChildText(name: String?): String? {
    return getSingleChildNode(name)?.textContent?.trim()?.takeIf { it.isNotBlank() }
}

/**
 * A missing attribute and an empty or whitespace-only value both throw IllegalArgumentException;
 * the returned value is trimmed.
 */
fun Node.getRequiredAttribute(attrName: String?): String {
    return attributes.getNamedItem(attrName)?.textContent?.trim()?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("Required value was null.")
}

/**
 * A missing name, read date, latitude or longitude throws inside runCatching, so it comes back as
 * Result.failure instead of propagating. An altitude that does not parse as a double becomes null
 * rather than a failure.
 */
fun parseRecordOrFailure(record: RecordInput): Result<AppInfo?> {
    return runCatching {
        AppInfo(
            name = record.name ?: throw IllegalArgumentException("Required value was null."),
            createdAt = record.locationReadDate ?: throw IllegalArgumentException("Required value was null."),
            latitude = record.latitude ?: throw IllegalArgumentException("Required value was null."),
            note = record.note,
            altitude = record.altitude?.toDoubleOrNull(),
            longitude = record.longitude ?: throw IllegalArgumentException("Required value was null.")
        )
    }
}

fun setAttributeValue(node: Element, attrName: String?, attrValue: String) {
    node.setAttribute(attrName, attrValue)
}

/**
 * The child is attached before setup runs, so setup already sees it in the tree with its
 * ownerDocument, and nested calls build the tree depth-first.
 */
fun appendElement(parent: Element, elementName: String?, setup: Element.() -> Unit) {
    val child = parent.ownerDocument.createElement(elementName)
    parent.appendChild(child)
    child.setup()
}

/**
 * For example, appendTextElement("name", "x") on <a/> produces <a><name>x</name></a>.
 */
fun Element.appendTextElement(elementName: String?, content: String) {
    appendElement(this, elementName) {
        appendChild(ownerDocument.createTextNode(content))
    }
}

fun showDatePickerDialog(fragment: Fragment, fragmentTag: String, date: LocalDate) {
    val year: Int
    val month: Month
    val day: Int
    with(date) {
        year = this.year
        month = this.month
        day = this.dayOfMonth
    }
    // Month is an enum and therefore Serializable, so bundleOf stores it as a Serializable value
    // rather than as an int.
    val launchArguments = bundleOf(
        "year" to year,
        "month" to month,
        "dayOfMonth" to day
    )
    // parentFragmentManager throws when the fragment is not attached, so nothing is shown in that
    // case.
    if (fragment.isAdded) {
        val fragmentManager = fragment.parentFragmentManager
        // viewLifecycleOwner throws when the fragment has no view, and the fragment itself is used
        // as owner instead.
        val viewLifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrNull() ?: fragment
        (fragmentManager.findFragmentByTag(fragmentTag) as DatePickerDialog?)?.let {
            it.showWithOwner(fragmentManager, viewLifecycleOwner, fragmentTag)
            return
        }
        // The instance is created through the no-argument constructor, and its arguments are set
        // before it is shown.
        DatePickerDialog::class.java.getDeclaredConstructor().newInstance().apply {
            arguments = launchArguments
        }.showWithOwner(fragmentManager, viewLifecycleOwner, fragmentTag)
    }
}

/**
 * Both branches cast the receiver to SyncRepository, so any other DataManager throws
 * ClassCastException. The true branch returns Unit, while the false branch returns whatever
 * saveItem returns.
 */
suspend fun DataManager.invokeSuspending(baseLocation: SavedLocationData, isFromServer: Boolean): Any {
    return if (isFromServer) {
        val syncRepository = this as SyncRepository
        syncRepository.pushItem(baseLocation)
        Unit
    } else {
        val syncRepository = this as SyncRepository
        syncRepository.saveItem(baseLocation)
    }
}

/**
 * On API 30 and above the label comes from PackageManager.backgroundPermissionOptionLabel; earlier
 * versions read an app string resource. requireNotNull throws IllegalArgumentException when
 * AppLifecycleManager.instance is unset.
 */
fun getBackgroundPermissionLabel(): String {
    return if (Build.VERSION.SDK_INT >= 30) {
        requireNotNull(AppLifecycleManager.instance).context.packageManager.backgroundPermissionOptionLabel.toString()
    } else {
        requireNotNull(AppLifecycleManager.instance).context.getString(R.string.permlab_sentTabCommand).toString()
    }
}

/**
 * The keys are the Google ID library's bundle key names; nonce, linked service id and token scopes
 * are stored as explicit nulls, and account filtering, phone verification and auto-select are all
 * off.
 */
fun buildGoogleIdRequestBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    )
    bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", null)
    bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS", false)
    bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID", null)
    bundle.putStringArrayList("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES", null)
    bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER", false)
    bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED", false)
    return bundle
}

/**
 * runCatching catches any Throwable from block, so every failure becomes an app.export2.Error and
 * every result becomes a PartialSuccess.
 */
fun runCatchingResult(block: () -> PartialExportData): ExportResult {
    return runCatching(block).fold({ PartialSuccess(it) }, { app.export2.Error(it) })
}

/**
 * Both strings share the same prefix: zonePrefix 'T', longitudeZone "33", 'N', 'E' and latitude
 * "1234" give "33T NE 1234". A null latitude or longitude is printed as the text null.
 */
fun formatZonePair(zonePrefix: Char, longitudeZone: String, northOrSouth: Char, eastOrWest: Char, latitude: String?, longitude: String?): LatLngString {
    return LatLngString(
        "$longitudeZone$zonePrefix $northOrSouth$eastOrWest $latitude",
        "$longitudeZone$zonePrefix $northOrSouth$eastOrWest $longitude"
    )
}

/**
 * For example, 'N', "52", "30.5", 'E', "13", "24.1" give "N 52°30.5'" and "E 13°24.1'".
 */
fun formatDegreesMinutes(northOrSouth: Char, latitudeDegrees: String, latitudeMinutes: String, eastOrWest: Char, longitudeDegrees: String, longitudeMinutes: String): LatLngString {
    return LatLngString(
        "$northOrSouth $latitudeDegrees°$latitudeMinutes'",
        "$eastOrWest $longitudeDegrees°$longitudeMinutes'"
    )
}

/**
 * Seconds follow the minutes mark and end with a double quote, as in "N 52°30'12.3\"".
 */
fun formatDegreesMinutesSeconds(northOrSouth: Char, latitudeDegrees: String, latitudeMinutes: String, latitudeSeconds: String, eastOrWest: Char, longitudeDegrees: String, longitudeMinutes: String, longitudeSeconds: String): LatLngString {
    return LatLngString(
        "$northOrSouth $latitudeDegrees°$latitudeMinutes'$latitudeSeconds\"",
        "$eastOrWest $longitudeDegrees°$longitudeMinutes'$longitudeSeconds\""
    )
}

@JvmField
@Volatile
var mainHandler: Handler? = null
private val mainHandlerLock = Any()

/**
 * Produces an asynchronous Handler, whose messages are not held back by synchronization barriers.
 * From API 28 this uses Handler.createAsync; earlier versions try the hidden constructor with
 * async set to true and fall back to a plain synchronous Handler if reflection fails.
 */
fun createMainHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler.createAsync(looper)
    }

    return try {
        // Since the constructor is not public until P, make a best effort to invoke it using
        // reflection but fall-back to the public API if this call fails
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        ).newInstance(
            looper,
            null,
            true
        )
    } catch (e: IllegalAccessException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        Handler(looper)
    } catch (e: InvocationTargetException) {
        // The constructor's own exception is unwrapped: runtime exceptions and errors are rethrown
        // as they are, and any other cause is wrapped in RuntimeException.
        val cause = e.cause
        if (cause is RuntimeException) {
            throw cause
        }
        if (cause is Error) {
            throw cause
        }
        throw RuntimeException(cause)
    }
}

/**
 * Uses double-checked locking: the first read skips the lock once the Handler exists, and the
 * second read inside the lock ensures racing threads create only one.
 */
fun getMainHandler(): Handler {
    return mainHandler ?: synchronized(mainHandlerLock) {
        mainHandler ?: createMainHandler(Looper.getMainLooper()).also {
            mainHandler = it
        }
    }
}

/**
 * The existing alpha is scaled, not replaced: with original alpha 200 and alpha 128, 200 * 128 /
 * 255 = 25600 / 255, which truncates to 100. An alpha outside 0..255 can push the result out of
 * range, and setAlphaComponent then throws.
 */
fun applyAlpha(color: Int, alpha: Int): Int {
    val originalAlpha = Color.alpha(color)

    val alpha1 = (originalAlpha * alpha) / 255
    return ColorUtils.setAlphaComponent(color, alpha1)
}

private const val MAX = 15
private const val MIN = 1
/**
 * Values 1 through 15 pass through unchanged; anything else, such as 0, 16 or a negative value,
 * becomes 0.
 */
fun sanitizeCode(code: Int): Int = if(code in MIN..MAX) code else 0

/**
 * The foreground alpha is multiplied by the factor and rounded: alpha 255 with factor 0.5 gives
 * round(127.5) = 128, and that color is then composited over the background.
 */
fun blendColor(foregroundAlphaFactor: Float, backgroundColor: Int, color: Int): Int {
    val foregroundColor =
        ColorUtils.setAlphaComponent(
            color,
            Math.round(Color.alpha(color) * foregroundAlphaFactor)
        )
    return ColorUtils.compositeColors(foregroundColor, backgroundColor)
}

/**
 * The int 0 (transparent black) is never treated as light; any other color counts as light when
 * its luminance from RGB is above 0.5.
 */
fun isLightColor(color: Int): Boolean {
    return color != 0 && ColorUtils.calculateLuminance(color) > 0.5
}

/**
 * A theme attribute that points to a resource is looked up as a color, while an inline value is
 * returned from data. An attribute that does not resolve gives defaultValue.
 */
fun resolveAttrInt(context: Context, attr: Int, defaultValue: Int): Int {
    val tv = MaterialAttributes.resolve(context, attr)
    if (tv != null) {
        val resId = tv.resourceId
        return if (resId != 0) {
            ContextCompat.getColor(context, resId)
        } else {
            tv.data
        }
    }
    return defaultValue
}

fun createListBuilder(): ListBuilder<Any?> = ListBuilder()

/**
 * The cast throws ClassCastException for any list not created by createListBuilder; build() makes
 * the builder read-only and returns it.
 */
fun <E> buildImmutable(builder: List<E>): List<E> {
    return (builder as ListBuilder<E>).build()
}

/**
 * Does nothing unless format is a Ua.L_2; any other format is skipped.
 */
fun appendDateFormat(builder: Ua.d_2, format: Ua.a_2) {
    if (format is Ua.L_2) {
        builder.q(format.a)
    }
}

/**
 * Returns the extension of the content's display name, or of the URI path.
 */
fun getFileName(context: Context, uri: Uri): String? {
    // For content URIs the display name is queried. A null cursor, an empty cursor that fails
    // require, a missing column or any thrown exception all fall back to uri.path.
    val path = if (uri.scheme == "content") {
        runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                require(cursor.moveToFirst())
                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
            }
        }.getOrNull() ?: uri.path
    } else {
        uri.path
    } ?: return null
    // With lastDot > 0, a name with no dot and a name starting with its only dot (such as
    // ".nomedia") both return null; "photo.tar.gz" returns "gz".
    val lastDot = path.lastIndexOf('.')
    return if (lastDot > 0) {
        path.substring(lastDot + 1)
    } else {
        null
    }
}

fun getViewAttrValue(view: View, attr: Int): Int {
    val context = view.context
    // An unresolved attribute throws, and the view's canonical class name is included in the
    // message.
    val tv = MaterialAttributes.resolveTypedValueOrThrow(context, attr, view.javaClass.canonicalName)
    val resId = tv.resourceId
    return if (resId != 0) {
        ContextCompat.getColor(context, resId)
    } else {
        tv.data // the attribute is a constant value
    }
}

/**
 * check throws IllegalStateException if the future is still pending. Since the future is already
 * done, getUninterruptibly returns at once; its value is discarded, so the call only rethrows a
 * failure as ExecutionException or a cancellation as CancellationException.
 */
fun getDoneResult(future: ListenableFuture<*>) {
    check(future.isDone) { Strings.lenientFormat("Future was expected to be done: %s", *arrayOf(future)) }
    Uninterruptibles.getUninterruptibly(future)
}

fun getAttrValue(context: Context, attr: Int, attrName: String): Int {
    // attrName only labels the exception thrown when the attribute cannot be resolved.
    val tv = MaterialAttributes.resolveTypedValueOrThrow(context, attr, attrName)
    val resId = tv.resourceId
    return if (resId != 0) {
        ContextCompat.getColor(context, resId)
    } else {
        tv.data // the attribute is a constant value
    }
}

@Throws(JSONException::class)
fun parseMappingFromJson(mapping: JSONObject): EventBinding {
    // event_name, method, event_type, app_version and path are required, and getString or
    // getJSONArray throws JSONException when one is missing.
    val eventName = mapping.getString("event_name")
    // Upper-casing with Locale.ENGLISH turns "click" into "CLICK" whatever the device locale;
    // valueOf throws IllegalArgumentException, not JSONException, for an unknown name.
    val methodName = mapping.getString("method").uppercase(Locale.ENGLISH)
    val method = EventBinding.MappingMethod.valueOf(methodName)
    val eventTypeString = mapping.getString("event_type").uppercase(Locale.ENGLISH)
    val eventType = EventBinding.ActionType.valueOf(eventTypeString)
    val appVersion = mapping.getString("app_version")
    val pathArray = mapping.getJSONArray("path")
    val path: MutableList<PathComponent> = java.util.ArrayList()
    var i = 0
    val pathLen = pathArray.length()
    while (i < pathLen) {
        path.add(PathComponent(pathArray.getJSONObject(i)))
        i++
    }
    // Optional keys have defaults: path_type is "absolute", parameters is an empty list, and
    // component_id and activity_name are empty strings from optString.
    val pathType = mapping.optString("path_type", "absolute")
    val parameterArray = mapping.optJSONArray("parameters")
    val parameters: MutableList<ParameterComponent> = java.util.ArrayList()
    if (parameterArray != null) {
        // The counter from the path loop is reused here and must be reset before counting
        // parameters.
        i = 0
        val len = parameterArray.length()
        while (i < len) {
            parameters.add(ParameterComponent(parameterArray.getJSONObject(i)))
            i++
        }
    }
    val componentId = mapping.optString("component_id")
    val activityName = mapping.optString("activity_name")
    return EventBinding(
        eventName, method, eventType, appVersion, path,
        parameters, componentId, pathType, activityName
    )
}

/**
 * A BufferUnderflowException from the lookup returns false, and the branch only selects which
 * message is logged, with the exception attached only in the second. A missing
 * FLASH_INFO_AVAILABLE value also yields false after a log line.
 */
fun isFlashAvailable(cameraProperties: C0.a_2): Boolean {
    val flashAvailable: Boolean? = try {
        (cameraProperties.b as F.n_2).a(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
    } catch (e: BufferUnderflowException) {
        if (H.k_2.a.h(H.p_2::class.java) != null) {
            E6.a_2.d(
                "FlashAvailability",
                String.format(
                    "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                    Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                )
            )
        } else {
            E6.a_2.g(
                "FlashAvailability",
                String.format(
                    "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                    Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                ),
                e
            )
        }
        false
    }
    if (flashAvailable == null) {
        E6.a_2.v(
            "FlashAvailability",
            "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available."
        )
    }
    return flashAvailable ?: false
}

/**
 * The context and block are passed on with CoroutineStart.DEFAULT; the block's result type T does
 * not appear in the return type.
 */
fun <T> launchInContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): i0.k_2 {
    return W6.c_2.r(E.c0_2(context, CoroutineStart.DEFAULT, block))
}
