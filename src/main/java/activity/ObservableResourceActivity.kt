package activity

/**
 * Marks the app's activity whose lifecycle and resources other parts observe. MainActivity
 * implements it without members.
 */
interface ObservableResourceActivity
