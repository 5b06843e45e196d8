// STAND-IN for Play services' Feature (a bundled internal the served client libraries do not expose).
package features;

public class ApiFeature {
    public final String name;
    private final long version;

    public ApiFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
