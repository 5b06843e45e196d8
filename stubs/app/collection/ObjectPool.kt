// STAND-IN for a library's object pool (filed as app.collection.ObjectPool) of unknown origin:
// it keeps released objects up to its capacity.
package app.collection

class ObjectPool(val capacity: Int) {
    val items: ArrayDeque<Any?> = ArrayDeque()
}
