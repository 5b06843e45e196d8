package app.dialogs;

/**
 * Has no members. BaseFragmentI casts its component to this type at attach (ResultDisplayFragment).
 */
public interface MergeResultBinder {
}
