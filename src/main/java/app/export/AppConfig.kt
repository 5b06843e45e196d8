package app.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.location.LocationData
import java.io.File
import t4.AppLifecycleManager
import app.download.AppSettings
import app.location.NewLocationData
import app.location.SavedLocationData
import app.location.format.LocationFormatter
import app.location.model.convert
import app.location.model.MLatLng
import app.storage.DataStore
import app.auth.model.MAccount
import app.auth2.AuthApiWrapper
import app.auth2.ReferrerHandler
import androidx.activity.result.ActivityResultLauncher
import app.auth3.FacebookLoginCoroutine
import app.callback.PendingLoginCallback
import androidx.core.os.bundleOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import com.melralor.gps.location.R

/**
 * The home screen's intents: the share intent of the current location here, and the SOS text
 * ([SosMessage]) from the settings in [dataStore], worded through [context] and [formatter]; and
 * whether photo results ask for a name and tags.
 */
class AppConfig {
    lateinit var context: Context
    lateinit var dataStore: DataStore
    lateinit var formatter: LocationFormatter

    constructor(context: Context, dataStore: DataStore, formatter: LocationFormatter) {
        this.context = context
        this.dataStore = dataStore
        this.formatter = formatter
    }

    /** Opens [url] (a Play Store page or a web page) in the app that shows it. */
    fun getPlayStoreIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Opens [image], the photo made at [location], in an image viewer; the viewer reads it through
     * the app's file provider.
     */
    fun createViewIntent(location: LocationData, image: File): Intent {
        val uri = FileProvider.getUriForFile(context, "${requireNotNull(AppLifecycleManager.instance).appId}.provider", image)
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * Shares exported files: the send intent [builder] fills (ShareIntentBuilder: the files' URIs,
     * their type and the subject), readable by the picked app, in the share chooser.
     */
    fun createShareIntent(builder: (Intent) -> Unit): Intent {
        val intent = Intent()
        builder(intent)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, context.getString(R.string.front_share))
    }

    /**
     * Shares [photoFile], the photo of [location], as an image through the app's file provider, with
     * the location's name as subject, in the share chooser.
     */
    fun createExportIntent(location: SavedLocationData, photoFile: File): Intent {
        val uri = FileProvider.getUriForFile(context, "${requireNotNull(AppLifecycleManager.instance).appId}.provider", photoFile)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, location.name)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, context.getString(R.string.front_share))
    }

    /**
     * The Facebook login of the auth library, which MainHub sets up: the auth server ([authApi]),
     * the token exchange ([resultHandler]), the Facebook login manager and the launcher of its
     * login screen.
     */
    constructor()

    /**
     * The file store of the app (app.download.MediaFileManager) whose share URIs the export
     * intents carry (ShareIntentBuilder).
     */
    var manager: Any? = null

    var authApi: AuthApiWrapper? = null
    var resultHandler: ReferrerHandler? = null
    var loginManager: com.facebook.login.z_2? = null
    var launcher: ActivityResultLauncher<Collection<String>>? = null

    /** The login waiting for the Facebook login screen's result, if any. */
    var pendingLogin: PendingLoginCallback? = null

    /** Logs in with Facebook (FacebookLoginCoroutine); null when the login screen gives no result. */
    suspend fun signIn(): Result<MAccount>? = coroutineScope { FacebookLoginCoroutine(this@AppConfig)(this) }

    /**
     * The Facebook profile of the current access token, asked from the Graph API ("me"): its
     * e-mail (null when not shared) and its id.
     */
    suspend fun fetchProfile(): Result<Pair<String?, String>> = withContext(Dispatchers.IO) {
        runCatching {
            val request = com.facebook.G_2(com.facebook.appevents.i_2.q(), "me", bundleOf("fields" to "id,email"), com.facebook.K_2.GET, null)
            val response = request.executeAndWait()
            val data = response.d ?: throw requireNotNull(response.c)
            data.optString("email").ifEmpty { null } to data.getString("id")
        }
    }

    /** Deletes the account on the auth server, then ends the Facebook session. */
    suspend fun signOut(account: MAccount): Result<Unit> =
        requireNotNull(authApi).deleteUser(account.id).onSuccess { loginManager?.logOut() }

    /** Logs out on the auth server and ends the Facebook session. */
    suspend fun revoke(account: MAccount) {
        requireNotNull(authApi).logout(account.id)
        loginManager?.logOut()
    }

    /**
     * Whether a photo result goes through the name-tags dialog before it is handed on
     * (app.drawing.PhotoDialogController). No setting or configuration value turns it on, so it
     * is off and photo results are handed on as the dialog gives them.
     */
    val nameTagsEnabled: Boolean = false

    /**
     * Shares [newLocation] (read or saved) as plain text: latitude and longitude in the settings' coordinate format
     * and a Google Maps link, whose query always takes the plain degrees (48.85 and 2.35 give
     * query=48.85,2.35).
     */
    fun createIntent(newLocation: LocationData): Intent {
        val latLng = newLocation.coordinate.latLng
        val text = AppSettings.getLocationUnit(dataStore.asReader()).convert(latLng)
        val body = context.getString(R.string.front_latitude) + ": " + text.latitude + "\n" +
            context.getString(R.string.front_longitude) + ": " + text.longitude + "\n" +
            "https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "," + latLng.longitude + "\n"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, body)
        return Intent.createChooser(intent, context.getString(R.string.front_share))
    }

    /** Starts turn-by-turn navigation to [latLng] in a maps app. */
    fun navigateIntent(latLng: MLatLng): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude))
}
