// STAND-IN for the Facebook SDK's GraphResponse (obfuscated J), which these machines lack: the
// request's error [c] or its JSON data [d].
package com.facebook

import org.json.JSONObject

class J(@JvmField val c: r?, @JvmField val d: JSONObject?)
