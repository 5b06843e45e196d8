package store

/**
 * The app's store as the home screen (FrontFragment) has it injected. No member of it is called,
 * so it holds nothing; the app's graph (di.AppComponent) builds one for the application.
 */
class AppStore
