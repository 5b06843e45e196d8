// STAND-IN for the body sink of OkHttp's Cache.RealCacheRequest under its renamed package: closing it
// ends a cache write (app.layout.Coordinator's type 3) once, counts it and commits the editor.
package http

import app.layout.Coordinator
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingSink
import okio.Sink

class CacheBodySink(private val cache: Cache, private val request: Coordinator, delegate: Sink) : ForwardingSink(delegate) {

    override fun close() {
        synchronized(cache) {
            if (request.done) {
                return
            }
            request.done = true
            cache.writeSuccessCount++
        }
        super.close()
        (request.target as DiskLruCache.Editor).commit()
    }
}
