// STAND-IN for the cross-promotion service's product requests (the app maker's recommendation server, an
// outside service these machines lack): the fetch answers the apps given to ServiceClient.apps, and
// fails when there are none; a fetched list is shown as the recommended-apps screen.
package app.requests

import app.client.ServiceClient
import app.fragment.Context2
import app.photo.preview.ActionDispatcher
import java.io.IOException
import java.util.ArrayList

/** The recommended apps (an ArrayList of L4.AppInfo); fails when the server has none to recommend. */
suspend fun ServiceClient.fetchProduct(): Any =
    ArrayList(ServiceClient.apps).ifEmpty { throw IOException("The recommendation service has no app to recommend") }

/** Shows the fetched apps [product] over [owner]: the recommended-apps screen (ActionDispatcher kind 2). */
fun ServiceClient.handleProduct(owner: Context2, product: Any) {
    ActionDispatcher(product, 2, owner)()
}
