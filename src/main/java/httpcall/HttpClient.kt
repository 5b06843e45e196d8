package httpcall

import app.bridge.AppHelper

/** The client calls are made through: its [dispatcher] runs queued calls on its executor. */
class HttpClient(val dispatcher: AppHelper)
