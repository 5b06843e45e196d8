package locationsettings

/**
 * The activity's helper for the system location settings. MainActivity holds it for the screens
 * that open those settings; it has no members yet that any caller uses.
 */
class LocationSettingsHelper
