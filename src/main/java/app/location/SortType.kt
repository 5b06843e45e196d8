package app.location

/**
 * The orders the saved locations list can be sorted in.
 */
enum class SortType { A_TO_Z, Z_TO_A, NEW_TO_OLD, OLD_TO_NEW, DISTANCE_ASC, DISTANCE_DESC }
