// STAND-IN for the cross-promotion service's client (the app maker's recommendation server, an outside
// service these machines lack): the server's recommended apps are those a test gives (none otherwise);
// its requests are app.requests.fetchProduct / handleProduct.
package app.client

import L4.AppInfo
import app.service.ServiceClientCore

class ServiceClient(val core: ServiceClientCore) {
    companion object {
        /** The apps the server recommends: those a test gives. */
        val apps = mutableListOf<AppInfo>()
    }
}
