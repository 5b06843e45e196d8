// STAND-IN for the ads library's ad loader (app.adloading.AdLoader): the ad network is an outside
// service these machines lack, so starting a load loads nothing.
package app.adloading

class AdLoader {
    fun start() {}
}
