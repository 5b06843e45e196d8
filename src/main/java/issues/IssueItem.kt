package issues

/**
 * The rows an issue list shows: the location check's problems, with their state.
 */
typealias IssueItem = problems.LocationProblemView

typealias IssueStatus = problems.ProblemState
