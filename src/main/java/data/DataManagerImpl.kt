package data

/**
 * The name the app's graph gives its data manager: the saved locations' [app.sync3.SyncRepository]
 * over the local repository, the cloud-sync client and the media files.
 */
typealias DataManagerImpl = app.sync3.SyncRepository
