/*
 * Static helpers for an Android app covering several unrelated jobs: running drawable style and
 * text writes against a database, reading cursor columns, building saved location records, parsing
 * Google ID credential bundles, verifying RSA signatures and parsing public keys, locating a
 * system emoji font provider, and relaying messages to Unity by reflection. The database helpers
 * share one pattern. If the builder's database is open and already inside a transaction, the
 * runnable's call() runs in place. Otherwise it runs via withContext on a dispatcher, taken from
 * the coroutine context's DispatcherHolder or else from DatabaseDispatchers for that database. The
 * location helpers convert between LocationData variants and LocationDataParams. The signature
 * helpers pair a key parsed by parsePublicKey with verifySignature.
 */
package app.interop

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.auth2.CredentialResponse
import app.bundle.ParcelableReader
import androidx.core.util.Preconditions
import app.clock.CurrentTime
import androidx.core.os.UserManagerCompat
import app.counter.CounterModule
import app.credential.CredentialParsingException
import app.database.DatabaseDispatchers
import app.dispatch.DispatcherHolder
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.core.provider.FontRequest
import app.location.LocationData as DrawInput
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.AddressInput
import app.location.model.Bluetooth
import app.location.model.MCoordinate as Coordinate
import app.location.model.Fused
import app.location.model.Gps
import app.location.model.LatLngInput
import app.location.model.MLocation as LocationData
import app.location.model.LocationInput
import app.module.DefaultModule
import app.module.ModuleRegistry
import app.sync.LocationReaderController
import app.sync.ReaderSourceLambda
import app.time.ReadDate
import com.facebook.y_2
import drawable.DrawableBuilder
import drawable.ResultRunnable
import drawable.StyleLoaderRunnable
import drawable.StyleResultRunnable
import drawable.DDrawableStyleWithTexts
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the offsets, margins, drag callbacks and fling checks; shouldInterceptTouch
 * defaults to false and onDetach to a no-op. None of the companion helpers call these abstract
 * members, so the companion can be used without any instance.
 */
abstract class InteropUtils {
    open fun shouldInterceptTouch(): Boolean = false

    abstract fun canNestedFling(scrollingChild: View, velocityY: Float): Boolean

    abstract val collapsedOffset: Int
    abstract val currentOffset: Int
    abstract val expandedOffset: Int
    abstract val maxOffset: Int
    abstract val minOffset: Int

    abstract fun isDraggingBeyond(threshold: Float, delta: Float): Boolean

    abstract fun isSwipeVelocityExceeded(velocityY: Float): Boolean

    abstract fun getViewOffset(view: View): Int

    abstract fun isViewFullyVisible(view: View): Boolean

    abstract fun getParentOffset(parent: CoordinatorLayout): Int

    open fun onDetach() {}

    abstract fun onDragStart()

    abstract fun onDragEnd()

    abstract fun getChildMarginEnd(child: ViewGroup.MarginLayoutParams): Int

    abstract fun getChildMarginStart(child: ViewGroup.MarginLayoutParams): Int
    abstract fun getScaleForOffset(offset: Int): Float
    abstract fun setChildMargin(
        child: ViewGroup.MarginLayoutParams,
        offset: Int,
    )

    abstract fun setChildMarginsOffset(
        child: ViewGroup.MarginLayoutParams,
        collapsedMarginOffsetPx: Int,
        expandedMarginOffsetPx: Int,
    )

    companion object {
        // Shared across all callers and set on the first successful class lookup in
        // sendUnityMessage; if that lookup throws, the field stays uninitialized and the next call
        // tries again.
        lateinit var unityPlayer: Class<*>

        @JvmStatic
        fun checkFeatureSupported(context: Context): Boolean =
            if (Build.VERSION.SDK_INT >= 24) {
                UserManagerCompat.isUserUnlocked(context)
            } else {
                true
            }

        @JvmStatic
        suspend fun processDrawableBatch(
            drawableBuilder: DrawableBuilder,
            batch: DDrawableStyleWithTexts,
        ) {
            // Each text is written with its own ResultRunnable, one by one in list order, before
            // the style is written; an empty text list still writes the style.
            batch.drawableTexts.forEach { text ->
                val action = ResultRunnable(drawableBuilder, text, 1)
                val db = drawableBuilder.database
                // Run in place when already inside an open transaction
                if (db.isOpen && db.inTransaction()) {
                    action.call()
                } else {
                    val dispatcher =
                        coroutineContext[DispatcherHolder.KEY]?.dispatcher
                            ?: DatabaseDispatchers.transactionDispatcher(db)
                    withContext(dispatcher) { action.call() }
                }
            }
            val style = batch.drawableStyle
            val styleAction = StyleResultRunnable(drawableBuilder, style, 1)
            val db = drawableBuilder.database
            if (db.isOpen && db.inTransaction()) {
                styleAction.call()
            } else {
                val dispatcher =
                    coroutineContext[DispatcherHolder.KEY]?.dispatcher
                        ?: DatabaseDispatchers.transactionDispatcher(db)
                withContext(dispatcher) { styleAction.call() }
            }
        }

        @JvmStatic
        fun installDefaultModule(registry: ModuleRegistry) {
            // The DefaultModule is wrapped in a CounterModule, and only that wrapper is
            // registered.
            registry.register(CounterModule(DefaultModule()))
        }

        @JvmStatic
        fun sendUnityMessage(
            methodName: String,
            message: String,
        ) {
            try {
                if (!::unityPlayer.isInitialized) {
                    unityPlayer = Class.forName("com.unity3d.player.UnityPlayer")
                }
                // UnitySendMessage is looked up with three String parameters and invoked with the
                // class object as receiver, and "UnityFacebookSDKPlugin" is passed as the first
                // argument. Any failure, including a missing class or method, is logged and
                // swallowed, so callers never see an exception.
                unityPlayer
                    .getMethod(
                        "UnitySendMessage",
                        String::class.java,
                        String::class.java,
                        String::class.java,
                    ).invoke(
                        unityPlayer,
                        "UnityFacebookSDKPlugin",
                        methodName,
                        message,
                    )
            } catch (e: Exception) {
                Log.e("O2.b", "Failed to send message to Unity", e)
            }
        }

        @JvmStatic
        fun describeLocationSource(source: LocationInput): String =
            when (source) {
                LatLngInput -> "LatLngInput"
                is Bluetooth -> "Bluetooth;" + source.name
                Fused -> "Fused"
                AddressInput -> "AddressInput"
                Gps -> "Gps"
            }

        @JvmStatic
        suspend fun buildDrawableGroups(
            drawableBuilder: DrawableBuilder,
            group: DDrawableStyleWithTexts,
        ): DDrawableStyleWithTexts {
            // The style is first handled by a StyleLoaderRunnable with mode 0 keyed by the style's
            // current id. The texts are then inserted, and the style finishes with a
            // StyleResultRunnable in mode 2.
            val styleId = group.drawableStyle.id
            val styleAction = StyleLoaderRunnable(0, styleId, drawableBuilder)
            val db = drawableBuilder.database
            if (db.isOpen && db.inTransaction()) {
                styleAction.call()
            } else {
                val dispatcher =
                    coroutineContext[DispatcherHolder.KEY]?.dispatcher
                        ?: DatabaseDispatchers.transactionDispatcher(db)
                withContext(dispatcher) { styleAction.call() }
            }
            // Each text is inserted with its id reset to 0 and then given the id returned by
            // insertText; for example, texts with ids 5 and 7 come back carrying whatever ids the
            // inserts return. The style in the result keeps its original id.
            val savedTexts =
                group.drawableTexts.map { text ->
                    text.copy(
                        id = drawableBuilder.insertText(text.copy(id = 0L)),
                    )
                }
            val style = group.drawableStyle
            val finalizeAction = StyleResultRunnable(drawableBuilder, style, 2)
            val db2 = drawableBuilder.database
            if (db2.isOpen && db2.inTransaction()) {
                finalizeAction.call()
            } else {
                val dispatcher =
                    coroutineContext[DispatcherHolder.KEY]?.dispatcher
                        ?: DatabaseDispatchers.transactionDispatcher(db2)
                withContext(dispatcher) { finalizeAction.call() }
            }
            return DDrawableStyleWithTexts(style, savedTexts)
        }

        @JvmStatic
        fun verifySignature(
            publicKey: PublicKey,
            data: String,
            signature: String,
        ): Boolean =
            try {
                // The signed bytes are the UTF-8 encoding of data, and the signature must be
                // URL-safe Base64. A false result can mean a mismatch or any failure, such as
                // malformed Base64 or an unusable key.
                val verifier = Signature.getInstance("SHA256withRSA")
                verifier.initVerify(publicKey)
                verifier.update(data.toByteArray(Charsets.UTF_8))
                verifier.verify(Base64.decode(signature, Base64.URL_SAFE))
            } catch (_: Exception) {
                false
            }

        @JvmStatic
        fun createEmojiFontConfig(context: Context): FontRequestEmojiCompatConfig? {
            // The helper is picked by API level and is used only to read the provider package's
            // signing signatures.
            val factory: DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper =
                if (Build.VERSION.SDK_INT >= 28) {
                    DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28()
                } else {
                    DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
                }
            val packageManager = context.packageManager
            Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
            // Result entries lacking providerInfo or applicationInfo are skipped. The first
            // provider whose app has FLAG_SYSTEM set wins, and if none qualifies the method
            // returns null.
            val providers =
                packageManager.queryIntentContentProviders(
                    Intent("androidx.content.action.LOAD_EMOJI_FONT"),
                    0,
                )
            var packageName: ProviderInfo? = null
            // Only a provider from a system app is accepted
            for (provider in providers) {
                val applicationInfo = provider.providerInfo?.applicationInfo ?: continue
                if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    packageName = provider.providerInfo
                    break
                }
            }
            val fontRequest =
                packageName?.let { providerInfo ->
                    try {
                        val authority = providerInfo.authority
                        val pkg = providerInfo.packageName
                        val signatures = factory.getSigningSignatures(packageManager, pkg)
                        // The certificate list holds a single inner list with the bytes of every
                        // signing signature of the provider package.
                        FontRequest(
                            authority,
                            pkg,
                            "emojicompat-emoji-font",
                            Collections.singletonList(signatures.map { it.toByteArray() }),
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        // If the package disappears between the query and the signature lookup,
                        // the failure is logged and null is returned instead of a config.
                        Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                        null
                    }
                }
            return fontRequest?.let { FontRequestEmojiCompatConfig(context, it) }
        }

        @JvmStatic
        suspend fun buildDrawableItems(
            drawableBuilder: DrawableBuilder,
            group: DDrawableStyleWithTexts,
        ): DDrawableStyleWithTexts {
            // The style is written with id 0 in mode 0, and the runnable's result must be a
            // Number. That number becomes the style id for the returned style and for every text;
            // a non-Number result throws ClassCastException.
            val styleAction = StyleResultRunnable(drawableBuilder, group.drawableStyle.copy(id = 0L), 0)
            val db = drawableBuilder.database
            val styleResult =
                if (db.isOpen && db.inTransaction()) {
                    styleAction.call()
                } else {
                    val dispatcher =
                        coroutineContext[DispatcherHolder.KEY]?.dispatcher
                            ?: DatabaseDispatchers.transactionDispatcher(db)
                    withContext(dispatcher) { styleAction.call() }
                }
            val styleId = (styleResult as Number).toLong()
            val updatedTexts =
                group.drawableTexts.map { text ->
                    text.copy(styleId = styleId)
                }
            // Each text is inserted with its id reset to 0 and takes the id that insertText
            // returns.
            val savedTexts =
                updatedTexts.map { text ->
                    val id = drawableBuilder.insertText(text.copy(id = 0L))
                    text.copy(id = id)
                }
            return DDrawableStyleWithTexts(
                group.drawableStyle.copy(id = styleId),
                savedTexts,
            )
        }

        @JvmStatic
        fun parseGoogleIdCredential(data: Bundle): CredentialResponse =
            try {
                // The id and ID token are required: a missing one throws NullPointerException from
                // !!, which is rethrown wrapped in CredentialParsingException like any other
                // failure. The remaining fields may be null.
                CredentialResponse(
                    id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")!!,
                    idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")!!,
                    displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME"),
                    familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME"),
                    givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME"),
                    profilePictureUri =
                        if (Build.VERSION.SDK_INT >= 33) {
                            // From API 33 the profile picture URI is obtained through
                            // ParcelableReader rather than the deprecated untyped getParcelable.
                            ParcelableReader.read(data) as Uri?
                        } else {
                            data.getParcelable<Uri>(
                                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI",
                            )
                        },
                    phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER"),
                )
            } catch (e: Exception) {
                throw CredentialParsingException(e)
            }

        @JvmStatic
        fun applyLocationParams(
            data: DrawInput,
            params: LocationDataParams,
        ): SavedLocationData {
            // Note the local names: newFile holds params.clearPhotoPath and newCloud holds
            // params.photoPath, and each is routed to the matching field below.
            val isNew = data is NewLocationData
            val newFile = params.clearPhotoPath
            val newCloud = params.photoPath
            return when {
                isNew -> {
                    // A new record gets a random UUID, the current time as its save date, synced
                    // set to false, and only local photo paths, with cloud paths null.
                    val eventId = UUID.randomUUID().toString()
                    val newData = data as NewLocationData

                    val photoPath =
                        PhotoPath(
                            local = newCloud,
                            cloud = null,
                        )
                    val clearPhotoPath =
                        PhotoPath(
                            local = newFile,
                            cloud = null,
                        )
                    val modificationDate = ReadDate(CurrentTime.now("instant(...)"))
                    val timestamp = newData.altitudeApi
                    val deviceTime1 = newData.address
                    val value = params.name
                    val photoPath1 = params.tags
                    val radiusMeters1 = params.notificationRadius
                    val hasCategoryEmoji1 = newData.satelliteInfo
                    val lat1 = newData.coordinate
                    val lng1 = newData.altitude
                    SavedLocationData(
                        id = eventId,
                        name = value,
                        clearPhotoPath = clearPhotoPath,
                        photoPath = photoPath,
                        synced = false,
                        saveDate = modificationDate,
                        tags = photoPath1,
                        notificationRadius = radiusMeters1,
                        satelliteInfo = hasCategoryEmoji1,
                        coordinate = lat1,
                        altitude = lng1,
                        altitudeApi = timestamp,
                        address = deviceTime1,
                    )
                }

                data is SavedLocationData -> {
                    // An existing record keeps its id, sync flag, save date and cloud paths. Only
                    // the local photo paths, name, tags and notification radius are replaced.
                    val resolvedPhotoPath = data.photoPath.copy(local = newCloud)
                    val resolvedClearPhotoPath = data.clearPhotoPath.copy(local = newFile)
                    val radiusMeters1 = params.notificationRadius
                    data.copy(
                        name = params.name,
                        tags = params.tags,
                        photoPath = resolvedPhotoPath,
                        clearPhotoPath = resolvedClearPhotoPath,
                        notificationRadius = radiusMeters1,
                    )
                }

                else -> {
                    // Any DrawInput other than NewLocationData or SavedLocationData throws
                    // IllegalStateException.
                    error("Unknown type")
                }
            }
        }

        @JvmStatic
        fun getColumnIndexOrThrow(
            cursor: Cursor,
            name: String,
        ): Int {
            // Lookup order is delegated to getColumnIndexCompat; any negative result is treated as
            // missing.
            val index = getColumnIndexCompat(cursor, name)
            if (index >= 0) {
                return index
            }

            // The column list is only for the error message, so a failure while reading it falls
            // back to "unknown". For example, a missing "id" among columns a and b gives "column
            // 'id' does not exist. Available columns: a, b".
            val availableColumns =
                try {
                    cursor.columnNames.joinToString()
                } catch (e: Exception) {
                    Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                    "unknown"
                }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        @JvmStatic
        fun getColumnIndexCompat(
            cursor: Cursor,
            name: String,
        ): Int {
            val index = cursor.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            // The second try matches a column whose name is reported wrapped in backticks.
            val index1 = cursor.getColumnIndex("`$name`")
            if (index1 >= 0) {
                return index1
            }
            // Older platforms may report column names prefixed with a table name
            if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                // On these API levels the first column ending in ".name", or starting with a
                // backtick and ending in ".name`", is chosen. The length test requires at least
                // one prefix character plus the dot: for name "id", "t.id" (length 4) matches. An
                // empty name skips this scan and gives -1.
                val targetSuffix = ".$name"
                var column = -1
                val columnNames = cursor.columnNames
                var idx = 0
                val count = columnNames.size
                while (idx < count) {
                    val columnName = columnNames[idx]
                    val currentIndex = idx++
                    if (columnName.length >= name.length + 2 &&
                        (
                            columnName.endsWith(targetSuffix) || (
                                columnName[0] == '`' &&
                                    columnName.endsWith(
                                        ".$name`",
                                    )
                            )
                        )
                    ) {
                        column = currentIndex
                        break
                    }
                }
                return column
            }
            return -1
        }

        @JvmStatic
        suspend fun fetchLocation(
            viewModel: LocationReaderController,
            forceFresh: Boolean,
        ): Coordinate? {
            // A cached location is returned unless forceFresh is set.
            val cached = viewModel.locationSource.lastLocation
            if (cached != null && !forceFresh) {
                return cached.coordinate
            }
            // If the fresh read yields null, the cached coordinate is returned, which may itself
            // be null; with forceFresh set and a cached fix present, a failed read still returns
            // that cached fix.
            val fetched = viewModel.runWhenStarted(ReaderSourceLambda(viewModel, 1)) as Coordinate?
            return fetched ?: cached?.coordinate
        }

        @JvmStatic
        suspend fun fetchLastKnownLocation(viewModel: LocationReaderController): LocationData? {
            // A cached location always wins here; the reader only runs when nothing is cached yet.
            val cached = viewModel.locationSource.lastLocation
            if (cached != null) {
                return cached
            }
            return viewModel.runWhenStarted(ReaderSourceLambda(viewModel, 2)) as LocationData?
                ?: cached
        }

        @JvmStatic
        fun hasAnyValue(collect: PhotoPath): Boolean = collect.local != null || collect.cloud != null

        @JvmStatic
        fun toLocationDataParams(data: DrawInput): LocationDataParams =
            when (data) {
                is SavedLocationData -> {
                    // Only the local photo paths are carried over and cloud paths are dropped, so
                    // passing the result to applyLocationParams with the same record leaves its
                    // local paths unchanged.
                    val entry = data.photoPath.local
                    val clearId = data.clearPhotoPath.local
                    val filter = data.tags
                    val maxMB = data.notificationRadius
                    LocationDataParams(
                        name = data.name,
                        tags = filter,
                        clearPhotoPath = clearId,
                        photoPath = entry,
                        notificationRadius = maxMB,
                    )
                }

                else -> LocationDataParams()
            }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun parsePublicKey(base64: String): PublicKey {
            // Newlines and the PEM header and footer lines are removed before decoding. The
            // remaining Base64 must decode to an X.509 SubjectPublicKeyInfo for an RSA key.
            // Otherwise InvalidKeySpecException is thrown, or IllegalArgumentException for bad
            // Base64.
            val cleaned =
                base64
                    .replace("\n", "")
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
            val keyBytes = android.util.Base64.decode(cleaned, android.util.Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(keyBytes)
            return KeyFactory.getInstance("RSA").generatePublic(keySpec)
        }

        @JvmStatic
        @Throws(InterruptedException::class, MalformedURLException::class)
        fun fetchJwksKey(kid: String): String? {
            // The request path is fixed; only the host varies with y_2.q.
            val url = URL("https", "www." + y_2.q, "/.well-known/oauth/openid/keys/")
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            // The lock, condition and result holder are created per call and shared only with this
            // call's JwksFetchTask. The holder starts as null, so null is returned if the task has
            // stored nothing when the wait ends.
            val resultRef = Ref.ObjectRef<String?>()

            val task = JwksFetchTask(url, resultRef, kid, lock, condition)
            y_2.c().execute(task)

            // Wait up to five seconds for the background fetch to signal
            lock.withLock {
                // await releases the lock while waiting and returns on a signal or after 5000 ms,
                // whichever comes first; the timeout is not treated as an error.
                condition.await(5000, TimeUnit.MILLISECONDS)
            }

            return resultRef.element
        }

        @JvmStatic
        fun awaitFutureResult(future: Future<*>): Any? {
            // Keeps waiting through interrupts and restores the interrupt flag afterwards
            var interrupted = false
            try {
                while (true) {
                    try {
                        // ExecutionException and CancellationException from get are not caught and
                        // reach the caller; only interrupts are absorbed.
                        return future.get()
                    } catch (_: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    // The interrupt flag is restored after the value or exception is produced, so
                    // callers further up can still see that an interrupt happened.
                    Thread.currentThread().interrupt()
                }
            }
        }
    }
}
