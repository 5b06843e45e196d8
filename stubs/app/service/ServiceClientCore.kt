// STAND-IN for the core of the cross-promotion service's client (the app maker's recommendation server,
// an outside service these machines lack): it only keeps the context the client was built with.
package app.service

import android.content.Context

class ServiceClientCore(val context: Context)
