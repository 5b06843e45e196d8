package app.recommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.drawing.CallbackDispatcher
import L4.AppInfo

/**
 * The cross-promotion screen (shown in FullscreenActivity): the recommended apps of its "appsInfo"
 * argument, one row each; a tapped app is opened through CallbackDispatcher kind 4 (its link, or its
 * store page from the package name).
 */
class RecommendationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val apps = requireArguments().get("appsInfo") as ArrayList<AppInfo>
        val list = ListView(inflater.context)
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, apps.map { it.packageName })
        val openApp = CallbackDispatcher(4, this)
        list.setOnItemClickListener { _, view, position, _ -> openApp(view, apps[position]) }
        return list
    }
}
