// STAND-IN for Crashlytics' data collection arbiter (Firebase Crashlytics is an outside service not among this build's
// libraries).
package crash;

public class DataCollection {
    public final Object tokenSource;

    public DataCollection(Object tokenSource) {
        this.tokenSource = tokenSource;
    }
}
