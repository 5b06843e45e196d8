/*
 * An ad configuration that holds one load request, fixed when built.
 */
package app.ads.config

import app.ads.sdk.AdLoadRequest

class RequestAdConfig(val request: AdLoadRequest) : AdConfig
