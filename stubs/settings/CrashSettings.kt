// STAND-IN for Crashlytics' settings (Firebase Crashlytics is not among this build's libraries).
package settings

class CrashSettings
