// STAND-IN for an unidentified library's session (an R8-merged internal with no public counterpart).
package auth;

public class AuthSession {
}
