// STAND-IN for the Google Mobile Ads SDK's mediation load callback (the ad network, an outside service not among this
// build's libraries).
package mediation;

import adapi.AdError;

public interface Reporter {
    void handleResponse(AdError adError);

    Object onSuccessResult(Object obj);
}
