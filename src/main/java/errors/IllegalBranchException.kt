package errors

/**
 * Thrown by a `when` over an enum's ordinal that meets an ordinal it has no branch for; [branch]
 * tells which of the caller's `when`s it was.
 */
class IllegalBranchException(val branch: Int) : IllegalStateException("No branch for this value ($branch)")
