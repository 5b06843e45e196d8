package app.coordinates

/**
 * The 24 grid letters of MGRS (A to Z without I and O), which the coordinate entry offers for the
 * zone letter and the 100 km square's column and row.
 */
const val CoordinateLetters = "ABCDEFGHJKLMNPQRSTUVWXYZ"
