// STAND-IN for Firebase components' platform value extractor: Firebase is an outside service not among this build's libraries.
package platform

/**
 * [kind] 8 is the target SDK, 9 the minimum SDK, 10 the device type, any other the installer.
 */
class InfoExtractor(val kind: Int)
