// STAND-IN for Google Mobile Ads' ad request builder (the ad network); nothing of it is called.
package app.ads

class AdRequestBuilder
