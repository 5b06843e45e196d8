package app.dialogs;

/**
 * Has no members. BaseFragmentK casts its component to this type at attach (SortTypeDialog).
 */
public interface SortTypeInjector {
}
