// STAND-IN for CameraX's surface result consumer: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package consumers

class ResultConsumer(val kind: Int, val completer: adapter.FutureCompleter) {
    fun accept(result: Any?) {
        completer.set(result)
    }
}
