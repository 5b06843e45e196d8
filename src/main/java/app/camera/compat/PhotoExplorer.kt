package app.camera.compat

/**
 * The fullscreen photo explorer the router is built with. The router opens the explorer by
 * navigation (SelbeLia.showPreview), so it calls nothing on this.
 */
class PhotoExplorer
