// STAND-IN for the Facebook SDK's fetched app settings (obfuscated): analytics is an outside service these machines
// lack, so nothing is enabled here.
package com.facebook.internal

class v_2(@JvmField val g: Boolean)
