/*
 * Holds a fixed reference to a MapZoomDialog for later use.
 */
package app.dialogs;

public final class ControllerRef {
    public final MapZoomDialog controller;

    public ControllerRef(MapZoomDialog mapZoomDialog) {
        this.controller = mapZoomDialog;
    }
}
