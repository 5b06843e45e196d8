// STAND-IN for a library file download's callback (unidentified downloader): hears the file.
package files

interface FileCallback {
    fun setFile(file: java.io.File)
}
