package app.format

/**
 * The terrain radar's bearing texts; the view model builds its own compass labels
 * (ElevationViewModel.formatBearing), so nothing here is called yet.
 */
class BearingFormatter
