package app.dialogs;

/**
 * Has no members. BaseFragmentL casts its component to this type at attach (SettingsFragment2).
 */
public interface ButtonRowBinder {
}
