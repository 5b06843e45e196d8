// STAND-IN for the Google Mobile Ads SDK's mediation session proxy (the ad network, an outside service not among this
// build's libraries).
package ads;

public class AdSession extends RemoteHandle {
}
