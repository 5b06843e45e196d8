// STAND-IN for the Google Mobile Ads SDK's AdError (the ad network, an outside service not among this
// build's libraries).
package adapi;

import ad.MainData;

public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public MainData toMainData() {
        return new MainData(code, message, domain);
    }
}
