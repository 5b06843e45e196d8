package app.fragment

import androidx.fragment.app.FragmentActivity

/** AndroidX's FragmentActivity under its obfuscated name, as the ads library and dialogs name it. */
typealias F_2 = FragmentActivity
