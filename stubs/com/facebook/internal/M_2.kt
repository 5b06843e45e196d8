// STAND-IN for the Facebook SDK's GraphRequest callback (obfuscated M_2), which these machines
// lack; only its type is used.
package com.facebook.internal

interface M_2
