package app.dialogs;

/**
 * Has no members. BaseFragmentC casts its component to this type at attach (CoordinateEditDialog).
 */
public interface LocationSyncManager {
}
