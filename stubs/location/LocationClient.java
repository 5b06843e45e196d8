// STAND-IN for Play services' location client (a bundled internal the served client libraries do not expose).
package location;

public class LocationClient extends client.BaseClient {
}
