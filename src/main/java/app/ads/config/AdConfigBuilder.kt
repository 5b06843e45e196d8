package app.ads.config

/**
 * Collects the request an ad config is built from.
 */
class AdConfigBuilder {
    var request: Any? = null
}
