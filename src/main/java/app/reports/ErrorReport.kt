package app.reports

/**
 * The name callers give the status a Play services call fails with.
 */
typealias ErrorReport = com.google.android.gms.common.api.Status
