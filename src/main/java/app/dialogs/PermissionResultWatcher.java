package app.dialogs;

/**
 * Has no members. BaseFragmentD casts its component to this type at attach (LatLngInputDialog).
 */
public interface PermissionResultWatcher {
}
