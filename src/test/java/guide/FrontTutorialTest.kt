package guide

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.screenshot.ViewIdGroup
import com.melralor.gps.location.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrontTutorialTest {
    @Test
    fun everyStepPointsAtAViewOfTheHomeScreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "front").commitNow()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_front, null)

        // The tutorial captures each step's views by id and fails as a whole when one is missing.
        FrontTutorial.steps(fragment).flatMap { (it as ViewIdGroup).ids }.forEach { id ->
            assertNotNull(activity.resources.getResourceEntryName(id), root.findViewById(id))
        }
    }
}
