// STAND-IN for the ads library's ad formats (ad network): only the app-open format is named.
package app.ads

enum class AdFormat { OpenAd }
