package base

/**
 * How a library screen shows itself beside its content (the premium features' list takes the
 * default).
 */
interface UiState

object DefaultUiState : UiState
