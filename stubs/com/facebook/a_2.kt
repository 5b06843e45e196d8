// STAND-IN for the Facebook SDK's AccessToken (obfuscated a_2), which these machines lack; only
// its type is used.
package com.facebook

class a_2
