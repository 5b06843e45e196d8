package app.listeners

/**
 * A role of the merged wrappers that checks the installed Play Store; it asks for no member.
 */
interface PlayStoreChecker
