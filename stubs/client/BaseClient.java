// STAND-IN for Play services' client (a bundled internal the served client libraries do not expose).
package client;

import features.ApiFeature;

public class BaseClient {
    public ApiFeature[] getAvailableFeatures() {
        return null;
    }

    public Object getService() {
        return null;
    }
}
