// STAND-IN for kotlinx-serialization-json's format settings and alternative names (Json,
// JsonConfiguration, JsonNames): the members app.sync.DispatchingAction's name map reads.
package app.serial.json

/** A JSON format: its [settings]. */
class JsonFormat(val settings: JsonSettings)

/** Whether enum constants are matched ignoring case. */
class JsonSettings(val caseInsensitiveEnums: Boolean)

/** Further names an element is read under. */
@Target(AnnotationTarget.PROPERTY)
annotation class AlternativeNames(vararg val names: String)
