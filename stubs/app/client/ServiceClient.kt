// STAND-IN for the cross-promotion service's client (the app maker's recommendation server, an outside
// service these machines lack); its requests are app.requests.fetchProduct / handleProduct.
package app.client

import app.service.ServiceClientCore

class ServiceClient(val core: ServiceClientCore)
