// The ads library's ad formats; the app names only the app-open format.
package app.ads

enum class AdFormat { OpenAd }
