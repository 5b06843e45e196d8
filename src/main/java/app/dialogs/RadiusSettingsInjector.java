package app.dialogs;

/**
 * Has no members. BaseFragmentJ casts its component to this type at attach (RadiusSettingsDialog).
 */
public interface RadiusSettingsInjector {
}
