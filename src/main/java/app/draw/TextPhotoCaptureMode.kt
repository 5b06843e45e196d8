package app.draw

/**
 * Where a text photo is taken: the system camera app, or the camera screen inside the app.
 */
enum class TextPhotoCaptureMode {
    SystemCamera,
    InsideTheApp
}
