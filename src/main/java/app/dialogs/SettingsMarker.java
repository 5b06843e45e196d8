/*
 * Empty interface; BaseFragmentH casts its component to this type.
 */
package app.dialogs;

public interface SettingsMarker {
}
