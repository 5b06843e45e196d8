package guide

import androidx.fragment.app.Fragment
import app.screenshot.SnapshotSource
import app.screenshot.ViewIdGroup
import com.melralor.gps.location.R

/**
 * The home screen's tutorial ("FrontViewTutorial"): the current coordinates first, then each of the
 * screen's buttons, each step named by the label the screen gives it.
 */
object FrontTutorial {
    fun steps(fragment: Fragment): List<SnapshotSource> = listOf(
        ViewIdGroup(fragment.getString(R.string.front_current_location), listOf(R.id.front_latitude_text, R.id.front_longitude_text)),
        ViewIdGroup(fragment.getString(R.string.front_compass), listOf(R.id.compassButton)),
        ViewIdGroup(fragment.getString(R.string.front_sos), listOf(R.id.sosButton)),
        ViewIdGroup(fragment.getString(R.string.front_share), listOf(R.id.shareCurrentButton)),
        ViewIdGroup(fragment.getString(R.string.front_save), listOf(R.id.saveFileButton)),
        ViewIdGroup(fragment.getString(R.string.front_help), listOf(R.id.helpFrontView)),
    )
}
