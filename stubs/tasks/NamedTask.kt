// STAND-IN for an R8-merged OkHttp task (okhttp3.internal.concurrent.Task) under a renamed name: the
// pool role of app.sync2.LocationSync names its clean-up task; nothing runs it here.
package tasks

class NamedTask(val owner: Any, val name: String, val kind: Int)
