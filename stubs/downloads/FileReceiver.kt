// STAND-IN for a library file download's receiver (unidentified downloader): the request, the file
// and the hook run once both are set.
package downloads

class FileReceiver {
    var callback: FileRequest? = null
    var file: java.io.File? = null
    var onFileReady: Runnable? = null
}
