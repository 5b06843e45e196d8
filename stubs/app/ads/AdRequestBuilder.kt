// STAND-IN for the ads library's ad request builder (ad network); nothing of it is called.
package app.ads

class AdRequestBuilder
