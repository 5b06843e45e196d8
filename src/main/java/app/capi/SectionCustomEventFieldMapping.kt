/*
 * Pairs a Section, which may be null, with a Field as a value type.
 */
package app.capi

data class SectionCustomEventFieldMapping(val section: Section?, val field: Field) {

}
