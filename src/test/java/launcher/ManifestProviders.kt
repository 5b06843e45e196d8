package launcher

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * Creates each content provider the manifest declares, in its order and with its manifest entry, as
 * the platform does at process start (Robolectric creates none): the file provider, the start-up
 * provider, Picasso's.
 */
fun setupManifestProviders(context: Context) {
    val providers = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
    providers.orEmpty().forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}
