/*
 * Abstract base exception whose message is the given sequence as a string, or null.
 */
package app.error

abstract class FormatException(type: String, sequence: CharSequence?) : Exception(sequence?.toString())
