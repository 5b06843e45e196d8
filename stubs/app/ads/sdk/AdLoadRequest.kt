// STAND-IN for the ad SDK's AdRequest (ad network): the request an ad loads with.
package app.ads.sdk

class AdLoadRequest(val request: Any?)
