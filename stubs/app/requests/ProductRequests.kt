// STAND-IN for the cross-promotion service's product requests (the app maker's recommendation server, an
// outside service these machines lack): no server answers, so every fetch fails and no product is shown.
package app.requests

import app.client.ServiceClient
import app.fragment.Context2
import java.io.IOException

/** The product to recommend; without the server the fetch always fails. */
suspend fun ServiceClient.fetchProduct(): Any = throw IOException("The recommendation service is not available")

/** Shows [product] over [owner]; no product is ever fetched, so nothing is shown. */
fun ServiceClient.handleProduct(owner: Context2, product: Any) {}
