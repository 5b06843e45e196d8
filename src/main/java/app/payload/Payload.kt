package app.payload

/**
 * The value a pending request completes with.
 */
interface Payload
