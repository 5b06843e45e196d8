// STAND-IN for the Google Mobile Ads SDK's AdError and LoadAdError under their obfuscated names
// (X5.a_2, X5.k_2): the ad network's errors, as app.ads.sdk holds them.
package X5

typealias a_2 = app.ads.sdk.AdFailure

typealias k_2 = app.ads.sdk.AdErrorWithCode
