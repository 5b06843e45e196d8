// STAND-IN for CameraX's SessionConfig.Builder (the camera library is not among this build's
// libraries): the configuration of a camera session being built.
package app.cameraconfig

class SessionConfigBuilder
