package problems

/** One row of the location check: the problem's label, its state and its type. */
data class LocationProblemView(
    val labelText: String,
    val state: ProblemState,
    val type: LocationProblemType,
)
