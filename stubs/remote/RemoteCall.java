// STAND-IN for Play services' RemoteCall (the call a client makes on its service) (a bundled internal the served client libraries do not expose).
package remote;

public interface RemoteCall {
    void accept(Object client, Object source);
}
