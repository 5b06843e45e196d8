/*
 * Gathers static helpers in a companion object: leveled log wrappers that shorten tags on older
 * Android versions, a cached instant-app check, menu-driven navigation with fixed NavOptions, a
 * staging image request built from a file or content Uri, and nested StyledText range assembly,
 * plus clamping, null-safe equality, ISO duration parsing, ad type mapping and showing the auth
 * terms dialog. Each log wrapper passes its tag through truncateTag and then gates on isLoggable,
 * which reads the shared minLogLevel. Within this class, instantAppCache and appContext are read
 * and written only by isInstantApp2, under its lock. buildStyledRange delegates every leaf to
 * buildSpan and mirrors its hyphen offset. Subclasses must implement decodeFrame and encodeFrame.
 */
package app.common

import ads.AdResult
import ads.AdType
import ads.InterstitialAd
import ads.OpenAd
import ads.RewardedAd
import ads.RewardedInterstitialAd
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MenuItem
import androidx.core.location.altitude.impl.proto.w_2
import auth.AuthTermsDialog
import app.bundle.BundleBuilders
import com.facebook.E_2
import com.facebook.G_2
import com.facebook.K_2
import com.facebook.internal.M_2
import com.facebook.r
import com.google.android.gms.internal.wearable.f_2
import androidx.appcompat.widget.ResourceManagerInternal
import format.SpanRange
import format.SpanStyle
import format.SpanWrapper
import format.StyledText
import format.TextSpan
import app.fragment.Fragment
import graph.NavGraphUtils
import helpers.ListFlattener
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Method
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import com.google.android.gms.common.util.PlatformVersion
import app.auth3.SessionParcelable
import kotlin.time.Duration
import app.maps.binder.ViewUtils

abstract class CommonUtils {
    companion object {
        /**
         * Together with appContext, holds the instant-app answer for one application context; null
         * means it has not been computed yet.
         */
        var instantAppCache: Boolean? = null
        var appContext: Context? = null
        var runtimeClass: Class<*>? = null
        var reflectMethod: Method? = null

        // Messages at this level or above are always logged, regardless of Log.isLoggable
        var minLogLevel = Log.DEBUG

        /**
         * Returns normally for any non-null value and throws NullPointerException with a fixed
         * message for null.
         */
        fun checkProvidesResult(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * If min exceeds max, a value below min returns min, so clampFloat(5f, 10f, 0f) gives 10f;
         * NaN fails both comparisons and is returned unchanged.
         */
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            if (value < min) return min
            if (value > max) return max
            return value
        }

        /**
         * Same ordering as clampFloat: clampInt(-3, 0, 9) gives 0, and clampInt(12, 0, 9) gives 9.
         */
        fun clampInt(value: Int, min: Int, max: Int): Int {
            if (value < min) return min
            if (value > max) return max
            return value
        }

        fun logDebug(tag: String, message: String) {
            val parsedTag = truncateTag(tag)
            if (isLoggable(Log.DEBUG, parsedTag)) Log.d(parsedTag, message)
        }

        fun logError(tag: String, message: String) {
            val parsedTag = truncateTag(tag)
            if (isLoggable(Log.ERROR, parsedTag)) Log.e(parsedTag, message)
        }

        fun logErrorWithThrowable(tag: String, message: String, throwable: Throwable) {
            val parsedTag = truncateTag(tag)
            if (isLoggable(Log.ERROR, parsedTag)) Log.e(parsedTag, message, throwable)
        }

        fun isDebugLoggable(tag: String) = isLoggable(Log.DEBUG, truncateTag(tag))

        /**
         * With minLogLevel at DEBUG (3), the levels DEBUG, WARN and ERROR pass the first test.
         * Log.isLoggable is then consulted only for lower levels such as VERBOSE (2).
         */
        fun isLoggable(level: Int, tag: String?): Boolean {
            return minLogLevel <= level || Log.isLoggable(tag, level)
        }

        // On platform priors to O the tag could be only up to 23 chars
        fun truncateTag(tag: String): String {
            val truncatedTagLength = 23
            // Example: a 30-character tag is cut to its first 23 characters on API 25, while on
            // API 26 and above it passes through whole.
            return if (Build.VERSION.SDK_INT <= 25 && tag.length > truncatedTagLength)
                tag.substring(0, truncatedTagLength)
            else tag
        }

        fun logWarning(tag: String, message: String) {
            val parsedTag = truncateTag(tag)
            if (isLoggable(Log.WARN, parsedTag)) Log.w(parsedTag, message)
        }

        fun logWarningWithThrowable(tag: String, message: String, throwable: Throwable) {
            val parsedTag = truncateTag(tag)
            if (isLoggable(Log.WARN, parsedTag)) Log.w(parsedTag, message, throwable)
        }

        // Escapes quotes, backslashes and control bytes; other non-printable bytes become octal escapes
        fun escapeBytes(bytes: f_2): String {
            val builder = StringBuilder(bytes.f())
            for (i in 0 until bytes.f()) {
                val b = bytes.d(i)
                when (b.toInt()) {
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    0x0C -> builder.append("\\f")
                    0x0A -> builder.append("\\n")
                    0x0D -> builder.append("\\r")
                    0x09 -> builder.append("\\t")
                    0x0B -> builder.append("\\v")
                    0x5C -> builder.append("\\\\")
                    0x27 -> builder.append("\\\'")
                    0x22 -> builder.append("\\\"")
                    else ->
                        if (b.toInt() in 0x20..0x7E) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // A byte outside these cases becomes a backslash plus three octal
                            // digits, taken from bits 7-6, 5-3 and 2-0, so 0x1B is written as
                            // \033.
                            builder.append('\\')
                            builder.append(((b.toInt().ushr(6) and 0x3) + '0'.code).toChar())
                            builder.append(((b.toInt().ushr(3) and 0x7) + '0'.code).toChar())
                            builder.append(((b.toInt() and 0x7) + '0'.code).toChar())
                        }
                }
            }
            return builder.toString()
        }

        /**
         * Synchronized so that the check, the recomputation and both cache fields change as one
         * step. The cached answer is reused only while the identical application context object is
         * passed in.
         */
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val applicationContext = context.applicationContext

            if (appContext == null || instantAppCache == null || appContext !== applicationContext) {
                instantAppCache = null

                // On API 26 and above the package manager answers directly. Earlier versions infer
                // instant-app status from whether the runtime class can be loaded.
                if (PlatformVersion.isAtLeastO()) {
                    instantAppCache = applicationContext.packageManager.isInstantApp();
                } else {
                    try {
                        context.classLoader.let {
                            it.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                            instantAppCache = true
                        }
                    } catch (e: ClassNotFoundException) {
                        instantAppCache = false
                    }
                }

                appContext = applicationContext;
            }

            // Every path above assigns instantAppCache before reaching this point, so the
            // assertion holds here.
            return instantAppCache!!;
        }

        // True if this destination or one of its parents has the given id
        fun NavDestination.matchesDestination(destinationId: Int): Boolean =
            generateSequence(this) { it.parent }.any { it.id == destinationId }

        @Throws(FileNotFoundException::class)
        fun newStagingImageRequest(token: com.facebook.a_2?, uri: Uri, callback: M_2?): G_2 {
            val path = uri.path
            if ("file".equals(uri.scheme, ignoreCase = true) && path != null) {
                val descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                val resource = E_2(descriptor)
                val bundle = Bundle(1)
                bundle.putParcelable("file", resource)
                return G_2(token, "me/staging_resources", bundle, K_2.POST, callback)
            }
            // A file Uri whose path is null also lands here and, not being content, reaches the
            // throw.
            if (!"content".equals(uri.scheme, ignoreCase = true)) {
                throw r("The image Uri must be either a file:// or content:// Uri")
            }
            val resource = E_2(uri)
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            return G_2(token, "me/staging_resources", bundle, K_2.POST, callback)
        }

        fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
            // Both assertions throw NullPointerException when there is no current destination or
            // when it has no parent graph.
            val destination = navController.getCurrentDestination()!!
            val parent = destination.parent!!
            val itemId = item.itemId
            var handled = false
            // enter, exit, pop enter and pop exit animations
            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int
            // The item id is looked up in the current destination's parent graph, and the type of
            // node found there picks one of two fixed animation sets.
            if (parent.findNode(itemId) is ActivityNavigator.Destination) {
                enterAnim = 2130772014
                exitAnim = 2130772015
                popEnterAnim = 2130772016
                popExitAnim = 2130772017
            } else {
                enterAnim = 2130837539
                exitAnim = 2130837540
                popEnterAnim = 2130837541
                popExitAnim = 2130837542
            }
            val popUpTo: Int
            val saveState: Boolean
            // Items outside the 0x30000 order category pop up to the graph's start destination
            if ((item.order and 0x30000) == 0) {
                // Example: order 5 masks to 0, so navigation pops back to the start destination
                // while keeping it, since inclusive is false. Order 0x10000 masks to 0x10000 and
                // takes popUpTo -1.
                popUpTo = NavGraphUtils.findStartDestination(navController.getGraph()).id
                saveState = true
            } else {
                popUpTo = -1
                saveState = false
            }
            // Single-top launching stops a reselected current item from stacking a second copy.
            val options = NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(popUpTo, false)
                .setEnterAnim(enterAnim).setExitAnim(exitAnim).setPopEnterAnim(popEnterAnim).setPopExitAnim(popExitAnim).build()
            try {
                navController.navigate(item.itemId, null, options)
                val current = navController.getCurrentDestination()
                // Success is reported only when the destination reached, or one of its parents,
                // carries the item id.
                if (current != null && current.matchesDestination(item.itemId)) {
                    handled = true
                }
            } catch (e: IllegalArgumentException) {
                Log.i(
                    "NavigationUI",
                    "Ignoring onNavDestinationSelected for MenuItem ${ViewUtils.getResourceNameOrId(BundleBuilders.appContext(), item.itemId)}" +
                        " as it cannot be found from the current destination ${navController.getCurrentDestination()}",
                    e
                )
            }
            return handled
        }

        /**
         * Wraps a parse failure so the message names the rejected input, keeping the original
         * exception as cause; "PT1H30M" parses to 90 minutes.
         */
        fun parseIsoDuration(value: String): Duration = try {
            Duration.parseIsoString(value)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid ISO duration string format: '$value'.", e)
        }

        /**
         * As an expression without else, this when compiles only if the four branches cover every
         * AdResult subtype, so a new subtype must be mapped here.
         */
        fun getAdType(result: AdResult) = when(result) {
            is InterstitialAd -> AdType.InterstitialAd
            is OpenAd -> AdType.OpenAd
            is RewardedAd -> AdType.RewardedAd
            is RewardedInterstitialAd -> AdType.RewardedInterstitialAd
        }

        /**
         * Does nothing while the fragment is not added.
         */
        fun showAuthTermsDialog(fragment: Fragment, mode: SessionParcelable) {
            fragment.apply {
                val bundle = BundleBuilders.bundleOf(
                    Pair("mMode", mode)
                )

                if (isAdded()) {
                    val fragmentManager = fragment.getParentFragmentManager()
                    // If getViewLifecycleOwner throws, the fragment itself becomes the owner
                    // passed to show.
                    val result = runCatching { fragment.getViewLifecycleOwner() }.getOrElse { fragment }

                    val tag = "AuthTermsDialog"

                    // Reuse a dialog already shown under the tag, else create a new one
                    val dialog = fragmentManager.findFragmentByTag(tag) as AuthTermsDialog?
                        ?: run {
                            // A dialog found under the tag keeps its earlier arguments, because
                            // the new mode bundle is set only on a freshly created instance. The
                            // cast throws ClassCastException if another fragment type holds the
                            // tag.
                            AuthTermsDialog::class.java.getDeclaredConstructor().newInstance()
                                .apply {
                                    setArguments(bundle)
                                }
                        }

                    dialog.show(fragmentManager, result, tag)
                }
            }
        }

        fun getDrawable(context: Context, drawableid: Int): Drawable? {
            return ResourceManagerInternal.get().getDrawable(context, drawableid)
        }

        /**
         * minRange and maxRange grow by one when withHyphen is set, matching the one subtracted in
         * buildSpan. padding, taken from min, limits how many single-value spans are chained.
         */
        fun buildStyledRange(
            initial: Int?,
            max: Int?,
            min: Int?,
            setter: SpanStyle,
            name: String,
            withHyphen: Boolean
        ): StyledText {
            val minRange = (initial ?: 1) + if (withHyphen) 1 else 0
            val maxRange = if (max == null) Int.MAX_VALUE else max + if (withHyphen) 1 else 0
            val padding = min ?: 0
            val endRange = minOf(maxRange, padding)

            // When no single values fit, the whole range becomes one span from minRange to
            // maxRange. For example, min null gives padding 0 and endRange 0.
            if (minRange >= endRange) {
                return buildSpan(withHyphen, setter, name, minRange, maxRange)
            }

            // Example without hyphen, with initial 1, max null and min 3: spans for 1, 2 and 3 are
            // nested, each newer span ahead of a space and the previous result. A span from 4 to
            // Int.MAX_VALUE is then put in front.
            var result = buildSpan(withHyphen, setter, name, minRange, minRange)

            for (i in (minRange + 1)..endRange) {
                result = StyledText(
                    value = emptyList(),
                    children = listOf(
                        buildSpan(withHyphen, setter, name, i, i),
                        ListFlattener.concat(listOf(StyledText(listOf(TextSpan(" ")), emptyList()), result))
                    )
                )
            }

            // When padding exceeds maxRange, the gap is filled with padding minus maxRange spaces
            // instead of another span; equal values add nothing.
            if (padding > maxRange) {
                result = ListFlattener.concat(
                    listOf(StyledText(listOf(TextSpan(" ".repeat(padding - maxRange))), emptyList()), result)
                )
            } else if (padding != maxRange) result = StyledText(
                value = emptyList(),
                    children = listOf(buildSpan(withHyphen, setter, name, padding + 1, maxRange), result)
            )

            return result
        }

        fun buildSpan(withHyphen: Boolean, setter: SpanStyle, name: String, start: Int, end: Int): StyledText {
            // Requires end of at least 1, or at least 2 with a hyphen, and throws
            // IllegalStateException otherwise.
            check(end >= (if (withHyphen) 1 else 0) + 1)

            val spans = buildList {
                if (withHyphen) add(TextSpan("-"))
                // With a hyphen, the dash span comes first and both bounds drop by one, so a start
                // of 2 from buildStyledRange is stored as 1.
                add(
                    SpanWrapper(
                        listOf(
                            SpanRange(
                                start - if (withHyphen) 1 else 0,
                                end - if (withHyphen) 1 else 0,
                                setter,
                                name,
                                withHyphen
                            ),
                        )
                    )
                )
            }

            return StyledText(
                value = spans,
                children = emptyList()
            )
        }

        /**
         * Two nulls give true through the identity test; a single null gives false without calling
         * equals.
         */
        fun objectsEqual(o1: Any?, o2: Any?): Boolean = o1 === o2 || (o1 != null && o1 == o2)
    }

    @Throws(w_2::class)
    abstract fun decodeFrame(frame: Int, length: Int, input: ByteArray): String

    abstract fun encodeFrame(frame: Int, length: Int, input: ByteArray): Int
}
