// STAND-IN for the Google Mobile Ads SDK's AdLoadCallback (obfuscated n2.a_2), the ad network: [p]
// hears a loaded ad, [o] the load's error.
package n2

abstract class a_2 {
    abstract fun p(ad: Any)

    abstract fun o(error: X5.k_2)
}
