// STAND-IN for Crashlytics' file store (Firebase Crashlytics is not among this build's libraries):
// the folder its settings cache is read from.
package app.files

import java.io.File

class FileStore(val filesDir: File)
