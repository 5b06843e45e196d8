// STAND-IN for Google sign-in's ID-token option of a credential request (googleid library, R8
// name h7.a_2; not among this build's libraries).
package h7

class a_2
