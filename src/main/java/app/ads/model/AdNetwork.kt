/*
 * Lists the ad networks known here; Admob is the only one.
 */
package app.ads.model

enum class AdNetwork { Admob }
