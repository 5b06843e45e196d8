package problems

/** How one problem of the location check stands. */
enum class ProblemState {
    Good,
    Skipped,
    Fixing,
    Bad,
}
