/*
 * Displays one image file, passed under the "file" argument, by loading it with Picasso into the
 * layout's image view.
 */
package app.saved.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import databinding.ImageViewerBinding
import java.io.File
import screen.BaseFragment
import screen.DefaultViewComponent
import screen.ViewComponent

class ImageViewerFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val binding = ImageViewerBinding.inflate(
            inflater, group, false
        ).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        val imageView = binding.image

        val file = requireArguments().get("file") as? File
            ?: throw IllegalArgumentException("Bundle.getValue(file) returned null")
        // Clearing the bitmap first keeps an old image from showing while Picasso loads the file
        // asynchronously; a missing file argument has already thrown above.
        imageView.setImageBitmap(null)
        Picasso.get().load(file).into(imageView, null)

        return binding.root
    }

    /**
     * Uses the default view component, unlike FilesPagerFragment, which names its own from the
     * arguments.
     */
    override val mainViewComponent: ViewComponent get() = DefaultViewComponent
}
