// The name R8 gave Google sign-in's ID-token credential, which the stand-in CredentialResponse holds.
package h7

typealias b_2 = app.auth2.CredentialResponse
