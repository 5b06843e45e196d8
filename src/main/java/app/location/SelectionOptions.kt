package app.location

/**
 * Sort orders of the saved locations; stored by name ("NEW_TO_OLD", "A_TO_Z" ...).
 */
enum class SelectionOptions {
    NewToOld,
    OldToNew,
    AToZ,
    ZToA,
    DistanceAsc,
    DistanceDesc
}
