// STAND-IN for the ad SDK's LoadAdError (ad network): an AdError with the response info of the load.
package app.ads.sdk

class AdErrorWithCode(code: Int, message: String, domain: String, cause: AdFailure?, val responseInfo: Any?) :
    AdFailure(code, message, domain, cause)
