/*
 * Inflates the blocking screen and gives each of its three buttons an UnblockClickListener with
 * its own kind code. It also observes the view model's state once the view exists.
 */
package app.ixlerio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.BaseFragment
import app.base.Orientation
import app.base.ScreenSpec
import app.ui.ActionObserver
import com.melralor.gps.location.R

/**
 * Screen shown to a blocked user, offering consent, premium and contact options.
 */
class IxleRioFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_no_ads, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Because of !!, a layout that lacks any of these button ids fails here with a
        // NullPointerException. The unblock button gets kind 2, which the listener treats as the
        // contact action; premium gets 1 and consent 0.
        val unblockBtn = view.findViewById<Button>(R.id.unblock)!!
        unblockBtn.setOnClickListener(UnblockClickListener(this, 2))
        view.findViewById<Button>(R.id.premium)!!
            .setOnClickListener(UnblockClickListener(this, 1))
        view.findViewById<Button>(R.id.consent)!!
            .setOnClickListener(UnblockClickListener(this, 0))
        viewModel().stateLive.observe(this, ActionObserver(ValueAction.CapiChromiumMoveValue))
    }

    /**
     * The screen is reported as "IxleRioUserView" and is locked to portrait.
     */
    override fun createScreenSpec(): ScreenSpec = ScreenSpec("IxleRioUserView", orientation = Orientation.Portrait)
}
