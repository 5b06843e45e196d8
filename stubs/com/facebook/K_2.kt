// STAND-IN for the Facebook SDK's HttpMethod (obfuscated K_2), which these machines lack.
package com.facebook

enum class K_2 { GET, POST, DELETE }
