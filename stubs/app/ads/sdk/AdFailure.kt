// STAND-IN for the ad SDK's AdError (ad network): code, message, domain and cause.
package app.ads.sdk

open class AdFailure(val code: Int, val message: String, val domain: String, val cause: AdFailure?)
