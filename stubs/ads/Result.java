// STAND-IN for the Google Mobile Ads SDK's mediation result (the ad network, an outside service not among this
// build's libraries).
package ads;

public class Result {
    public final Metadata metadata;

    public Result(Metadata metadata) {
        this.metadata = metadata;
    }
}
