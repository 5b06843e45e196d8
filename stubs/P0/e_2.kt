// STAND-IN for Credential Manager's "no credential" failure (R8 name P0.e_2; not among this
// build's libraries).
package P0

class e_2 : Exception("No credentials available")
