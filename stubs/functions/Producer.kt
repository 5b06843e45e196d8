// STAND-IN for CameraX's value producer: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package functions

fun interface Producer {
    fun produce(): Any?
}
