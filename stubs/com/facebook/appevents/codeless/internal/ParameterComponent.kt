// STAND-IN for the Facebook SDK's codeless event parameter, which is not among this build's
// libraries: it only keeps the JSON it was read from.
package com.facebook.appevents.codeless.internal

import org.json.JSONObject

class ParameterComponent(val json: JSONObject)
