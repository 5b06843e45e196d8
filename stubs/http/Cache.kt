// STAND-IN for OkHttp's Cache under its renamed package: the lock and write counters of a cache write
// (app.layout.Coordinator's type 3), internal in the served class.
package http

class Cache {
    var writeSuccessCount = 0
    var writeAbortCount = 0
}
