// STAND-IN for the Facebook SDK's FacebookException (obfuscated r), which these machines lack.
package com.facebook

open class r(message: String?) : RuntimeException(message)
