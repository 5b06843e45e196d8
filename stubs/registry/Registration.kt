// STAND-IN for Firebase components' registration: Firebase is an outside service not among this build's libraries.
package registry

class Registration(val factory: ProviderFactory)
