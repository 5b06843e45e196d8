// STAND-IN for the Facebook SDK's error report (ErrorReportData), which these machines lack: its fields,
// newest first by [timestamp].
package errorreport

class ErrorReport : Comparable<ErrorReport> {
    var filename: String? = null
    var timestamp: Long? = null
    var errorMessage: String? = null

    override fun compareTo(other: ErrorReport): Int = compareValues(other.timestamp, timestamp)
}
