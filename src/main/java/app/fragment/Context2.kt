package app.fragment

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's activities as the lifecycle manager, dialogs and app-start tasks see them.
 */
typealias Context2 = AppCompatActivity
