// STAND-IN for kotlinx-serialization's internal descriptors and enum serializer
// (PluginGeneratedSerialDescriptor, EnumDescriptor, EnumSerializer), which the served library keeps
// internal: the members app.sync.DispatchingAction calls.
package app.serial.internal

import app.serial.descriptors.TypeDescriptor
import app.serial.descriptors.TypeKinds

/** A descriptor whose elements are added one by one, in order. */
open class GeneratedDescriptor(override val serialName: String, private val elementsCount: Int) : TypeDescriptor {
    private val names = ArrayList<String>(elementsCount)

    fun addElement(name: String, isOptional: Boolean) {
        names.add(name)
    }

    override fun kind(): TypeKinds = TypeKinds.CLASS

    override fun elementCount(): Int = elementsCount

    override fun elementName(index: Int): String = names[index]

    override fun elementAnnotations(index: Int): List<Annotation> = emptyList()
}

/** An enum's descriptor: one element per constant. */
class EnumTypeDescriptor(serialName: String, size: Int) : GeneratedDescriptor(serialName, size) {
    override fun kind(): TypeKinds = TypeKinds.ENUM
}

/** An enum's serializer: its constants, in declaration order. */
class EnumTypeSerializer(val values: Array<out Enum<*>>)
