package history

/**
 * The saved screen's tabs name the kind of a saved location (text or photo) by this name; it is
 * the app's [app.datatype.LocationDataType].
 */
typealias LocationHistoryDataType = app.datatype.LocationDataType
