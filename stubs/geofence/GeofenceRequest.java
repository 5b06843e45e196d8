// STAND-IN for Play services' geofencing request (a bundled internal the served client libraries do not expose).
package geofence;

public class GeofenceRequest {
}
