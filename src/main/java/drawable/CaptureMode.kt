package drawable

/**
 * How the photo for a text-photo session is taken. It travels in parcels by name.
 */
enum class CaptureMode {
    SystemCamera,
    InsideTheApp,
    SelectFromGallery,
}
