package app.photo

import androidx.fragment.app.Fragment

/**
 * The fragment a camera controller is bound to: the text-photo preview and editor screens.
 */
typealias CameraFragment = Fragment
