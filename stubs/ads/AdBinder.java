// STAND-IN for the Google Mobile Ads SDK's ad binder (the ad network, an outside service not among this
// build's libraries).
package ads;

import android.os.Binder;
import mediation.AdObject;

public class AdBinder extends Binder {
    public final AdObject ad;

    public AdBinder(AdObject ad) {
        this.ad = ad;
    }
}
