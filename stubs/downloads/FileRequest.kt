// STAND-IN for a library file download's request (unidentified downloader).
package downloads

class FileRequest
