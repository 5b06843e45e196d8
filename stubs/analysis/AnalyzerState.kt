// STAND-IN for the Facebook SDK's crash analyzer switch (the instrument manager's analysis flag), which
// these machines lack: only the flag.
package analysis

object AnalyzerState {
    @JvmStatic
    var enabled = false
}
