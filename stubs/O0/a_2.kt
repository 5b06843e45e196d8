// STAND-IN for Credential Manager's request to clear the credential state (R8 name O0.a_2; not
// among this build's libraries).
package O0

class a_2
