// STAND-IN for the Facebook SDK's instrument upload callback (the Graph request callback that deletes sent
// reports), which these machines lack: it holds the sent [reports]; no answer comes.
package instrument

class ReportCallback(val kind: Int, val reports: Any)
