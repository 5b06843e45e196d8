// STAND-IN for CameraX's implementation options Config (filed as
// app.camera.config.ImplementationOptions), which is not among this build's libraries.
package app.camera.config

class ImplementationOptions
