// STAND-IN for the analytics service (Firebase Analytics), which these machines lack: every event
// is dropped.
package analytics

class AnalyticsViewer
