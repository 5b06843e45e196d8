/*
 * Data holder that carries one MessageConfig as a single value.
 */
package app.message

data class Available(val messageConfig: MessageConfig)
