// STAND-IN for the Facebook SDK's codeless start task (obfuscated): analytics is an outside service these machines
// lack, so nothing is enabled here.
package com.facebook.appevents

class s_2(val appId: String?, val kind: Int) : Runnable {
    override fun run() {}
}
