package descriptors

/**
 * The name callers give kotlinx.serialization's descriptor of a serial type.
 */
typealias SchemaDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
