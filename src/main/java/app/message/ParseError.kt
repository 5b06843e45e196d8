/*
 * Data holder that wraps one Throwable so an error travels as a value.
 */
package app.message

data class ParseError(val error: Throwable)
