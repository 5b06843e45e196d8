// STAND-IN for the Facebook SDK's login result callback wrapper (obfuscated w_2), which these
// machines lack: it hands a login activity result to the login manager and the app's callback.
package com.facebook.login

class w_2(val loginManager: z_2, val callback: Any?)
