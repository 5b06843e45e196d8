// STAND-IN for the Facebook SDK's Graph request callback of a crash report upload, which these
// machines lack: it holds the sent [reports]; no answer comes.
package callbacks

class ReportCallback(val kind: Int, val reports: List<*>)
