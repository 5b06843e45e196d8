/*
 * Shows the image of one saved location full screen and lets the user share it from the menu. The
 * SavedLocation travels in the arguments bundle under "savedLocationData", the key that
 * createArguments writes. onViewCreated reads it to load the image file through fileManager into
 * the binding. onClick reads it again after the click interceptor resumes and builds a share
 * intent. The binding is assigned in onCreateView, so it has to run before onViewCreated touches
 * it.
 */
package com.melralor.gps.location.ui.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import click.ClickInterceptor
import com.quanoria.android.apps.base.ui.lib.android.util.safeGetString
import com.quanoria.android.apps.base.ui.lib.android.util.sendIntent
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorMessage
import com.melralor.gps.location.R
import databinding.SavedFullscreenBinding
import files.FileManager
import images.loadImageFile
import intents.IntentGenerator
import kotlinx.coroutines.launch
import model.SavedLocation
import javax.inject.Inject

class SavedImageFullscreenFragment : BaseFragment() {

    companion object {
        /**
         * The key written here must match the one that onViewCreated and onClick read, or both
         * throw.
         */
        fun createArguments(
            savedLocation: SavedLocation
        ) = bundleOf(
            "savedLocationData" to savedLocation
        )
    }

    lateinit var viewDB: SavedFullscreenBinding

    @Inject
    lateinit var fileManager: FileManager

    @Inject
    lateinit var intentGenerator: IntentGenerator


    override val screenName = "SavedImageFullscreenView"
    override val menuResId: Int? = R.menu.saved_fullscreen_menu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewDB = SavedFullscreenBinding.inflate(inflater, container, false)
        // Ties data-binding updates to the view's lifecycle rather than the fragment's, which can
        // outlive its view.
        viewDB.lifecycleOwner = viewLifecycleOwner
        return viewDB.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws IllegalArgumentException when the argument is missing or is not a SavedLocation.
        val savedLocation = requireNotNull(requireArguments().get("savedLocationData") as? SavedLocation) {
            "Bundle.getValue returned null"
        }

        viewDB.image.let {
            val imageFile = fileManager.getFile(savedLocation.imagePath)
            it.loadImageFile(imageFile)
        }
    }

    override fun onClick(itemId: Int) {
        lifecycleScope.launch {
            // Suspends until the shared interceptor lets the click action proceed
            requireNotNull(ClickInterceptor.instance).intercept()
            val savedLocation = requireNotNull(requireArguments().get("savedLocationData") as? SavedLocation) {
                "Bundle.getValue returned null"
            }
            val imageFile = fileManager.getFile(savedLocation.imagePath.toString())
            // Only the share item is handled; any other id does nothing once the interceptor
            // resumes.
            when (itemId) {
                R.id.savedFullscreenMenuShare -> {
                    // When getFile gives back null, an error message is shown and no intent is
                    // sent.
                    if (imageFile != null) {
                        sendIntent(intentGenerator.createShareIntent(savedLocation, imageFile))
                    } else {
                        showErrorMessage(safeGetString(R.string.failedToLoadImage))
                    }
                }
            }
        }
    }

}
