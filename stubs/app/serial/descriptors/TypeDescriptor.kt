// STAND-IN for kotlinx-serialization's descriptor internals (SerialDescriptor, SerialKind), whose
// implementations the served library keeps internal: the members the enum descriptor and the JSON
// name map of app.sync.DispatchingAction call.
package app.serial.descriptors

/** A serial type's shape: its kind and its elements' names and annotations. */
interface TypeDescriptor {
    val serialName: String

    fun kind(): TypeKinds

    fun elementCount(): Int

    fun elementName(index: Int): String

    fun elementAnnotations(index: Int): List<Annotation>
}

enum class TypeKinds {
    CLASS,
    ENUM,
}
