package tabs

/** The saved screen's tabs: one per kind of saved location (text, photo), in that order. */
typealias SavedTab = app.datatype.LocationDataType
