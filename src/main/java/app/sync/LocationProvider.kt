package app.sync

/**
 * What the app's location reader is created for, held as [LocationReaderController.provider]; the
 * reader itself asks nothing of it.
 */
interface LocationProvider
