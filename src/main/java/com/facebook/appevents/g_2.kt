package com.facebook.appevents

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.datastore.PreferenceKey
import app.dialogs.EditNameTagsDialog

/**
 * Static helpers that R8 merged into one class (filed under com.facebook.appevents): the typed
 * preference keys of the app's stores, and the opening of the name-and-tags dialog.
 */
object g_2 {
    /** A key for a value stored as text. */
    @JvmStatic
    fun d0(name: String): PreferenceKey<String> = PreferenceKey(name)

    /** A key for a value stored as a boolean. */
    @JvmStatic
    fun F(name: String): PreferenceKey<Boolean> = PreferenceKey(name)

    /** A key for a value stored as a long. */
    @JvmStatic
    fun Q(name: String): PreferenceKey<Long> = PreferenceKey(name)

    /** A key for a value stored as an int. */
    @JvmStatic
    fun O(name: String): PreferenceKey<Int> = PreferenceKey(name)

    /**
     * Shows the name-and-tags dialog in [fragment]'s child manager under [tag], with the [name] and
     * [tags] to edit and [additionalArgs] that the dialog hands back with its result. Nothing is
     * shown while the fragment is not added; a dialog already under the tag is shown again.
     */
    @JvmStatic
    fun X(fragment: Fragment, tag: String, name: String?, tags: String?, additionalArgs: Bundle) {
        val args = bundleOf("name" to name, "tags" to tags, "additionalArgs" to additionalArgs)
        if (!fragment.isAdded) return
        val manager = fragment.childFragmentManager
        val owner: LifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrDefault(fragment)
        val dialog = manager.findFragmentByTag(tag) as EditNameTagsDialog?
            ?: EditNameTagsDialog().apply { arguments = args }
        dialog.show(manager, owner, tag)
    }
}
