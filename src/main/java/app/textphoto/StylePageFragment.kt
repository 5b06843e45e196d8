/*
 * Shows one style as a read-only page. The view is inflated through a data binding tied to the
 * view lifecycle. Once the view exists, the page reads its style and dynamic data from the
 * arguments and fills the style view with texts looked up by each data key.
 */
package app.textphoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.StylePageBinding
import drawable.DrawableStyle
import drawable.DynamicData

class StylePageFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws, because the property is lateinit.
     */
    lateinit var viewDB: StylePageBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StylePageBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        viewDB = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or wrongly typed argument fails fast with IllegalArgumentException.
        val style = requireArguments().get("style") as? DrawableStyle
            ?: throw IllegalArgumentException("Bundle.getValue(style) returned null")
        val dynamicData = requireArguments().get("dynamicData") as? List<DynamicData>
            ?: throw IllegalArgumentException("Bundle.getValue(dynamicData) returned null")
        // associate keeps the last text when two entries share a key.
        val values = dynamicData.associate { it.key to it.text }
        viewDB.styleView.setTexts(style.drawableTexts, values)
        viewDB.styleView.inputEnabled = false
    }

}
