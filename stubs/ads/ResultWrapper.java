// STAND-IN for the Google Mobile Ads SDK's mediation result wrapper (the ad network, an outside service not among this
// build's libraries).
package ads;

public class ResultWrapper {
    public final Metadata metadata;

    public ResultWrapper(Metadata metadata) {
        this.metadata = metadata;
    }
}
