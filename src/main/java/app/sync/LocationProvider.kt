package app.sync

/**
 * What the app's location reader is created for (the app), held as
 * [LocationReaderController.provider]; the reader itself asks nothing of it.
 */
interface LocationProvider
