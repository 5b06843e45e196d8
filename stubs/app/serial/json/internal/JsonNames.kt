// STAND-IN for kotlinx-serialization-json's internal name map helpers (JsonNamesMap), which the served
// library keeps internal: the calls app.sync.DispatchingAction's name map makes.
package app.serial.json.internal

import app.serial.descriptors.TypeDescriptor
import app.serial.json.JsonFormat

/** The format's naming strategy for [descriptor]; this format renames nothing. */
fun resolveNaming(descriptor: TypeDescriptor, format: JsonFormat): Any? = null

/**
 * Maps [name] to the element [index] of [descriptor]; a name already taken by another element
 * throws.
 */
fun putName(map: MutableMap<String, Int>, descriptor: TypeDescriptor, name: String, index: Int) {
    val taken = map[name]
    if (taken != null) {
        throw IllegalStateException(
            "The suggested name '$name' for property ${descriptor.elementName(index)} is already one of the names " +
                "for property ${descriptor.elementName(taken)} in ${descriptor.serialName}"
        )
    }
    map[name] = index
}
