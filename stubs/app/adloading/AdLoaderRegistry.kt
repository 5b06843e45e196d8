// STAND-IN for the ads library's registry of running ad loaders (ad network): the loaders still
// reporting back.
package app.adloading

class AdLoaderRegistry {
    val loaders = mutableSetOf<AdLoader>()
}
