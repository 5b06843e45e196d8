// STAND-IN for OkHttp's Response.Builder under its renamed package: the exchange (app.layout.Coordinator's
// type 4) it is tied to, internal in the served class.
package http

import app.layout.Coordinator

class ResponseBuilder {
    var exchange: Coordinator? = null
}
