// STAND-IN for Firebase Remote Config's config container: Firebase is an outside service not among this build's libraries.
package remoteconfig

class ConfigContainer
