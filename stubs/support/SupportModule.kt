// STAND-IN for an unidentified R8-merged library object (kind 26) that app.sync2.LocationSync keeps
// beside its records client; nothing is read from it.
package support

class SupportModule(val kind: Int)
