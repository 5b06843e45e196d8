// The ads library's registry of running ad loaders: a loader leaves it when it reports back
// (LambdaDispatcher 11).
package app.adloading

import app.ads.AdLoader

class AdLoaderRegistry {
    val loaders = mutableSetOf<AdLoader>()
}
