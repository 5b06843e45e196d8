package app.dialogs;

/**
 * Has no members. BaseFragmentG casts its component to this type at attach (ListPickerDialog).
 */
public interface MainViewActionBinder {
}
