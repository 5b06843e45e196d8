// STAND-IN for the Google Mobile Ads SDK's mediation adapter wrapper (the ad network, an outside service not among this
// build's libraries).
package ads;

public class AdapterWrapper {
    public Object adapter;
}
