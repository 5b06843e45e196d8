// STAND-IN for the Google Mobile Ads SDK's mediated ad (the ad network, an outside service not among this
// build's libraries).
package mediation;

public class AdObject {
}
