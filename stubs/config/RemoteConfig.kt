// STAND-IN for Firebase Remote Config, which these machines lack: nothing is fetched, so the app
// runs on its built-in defaults.
package config

class RemoteConfig
