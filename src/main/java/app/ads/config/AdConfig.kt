package app.ads.config

/**
 * An ad request's configuration.
 */
interface AdConfig
