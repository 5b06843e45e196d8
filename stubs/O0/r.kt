// STAND-IN for Credential Manager's credential request (R8 name O0.r; not among this build's
// libraries): the options it asks for.
package O0

class r(val credentialOptions: List<h7.a_2>)
