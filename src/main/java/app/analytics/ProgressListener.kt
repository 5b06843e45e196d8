package app.analytics

/**
 * A role of the merged wrappers that follow a task's progress; it asks for no member.
 */
interface ProgressListener
