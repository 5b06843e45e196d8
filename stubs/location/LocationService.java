// STAND-IN for Play services' location service proxy (a bundled internal the served client libraries do not expose).
package location;

public class LocationService extends ads.RemoteHandle {
}
