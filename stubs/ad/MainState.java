// STAND-IN for the Google Mobile Ads SDK's state (the ad network, an outside service not among this
// build's libraries).
package ad;

public class MainState {
}
