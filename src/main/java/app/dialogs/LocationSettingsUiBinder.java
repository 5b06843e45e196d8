package app.dialogs;

/**
 * Has no members. BaseFragmentE casts its component to this type at attach (ItemListDialog).
 */
public interface LocationSettingsUiBinder {
}
