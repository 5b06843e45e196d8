/*
 * Drives MainActivity under Robolectric, with native graphics, through the camera button's
 * StylePreviewFragment: capture, gallery pick, a refused camera permission, and style edits made
 * in StyleEditorFragment. Each test starts with openPreview, which grants permissions, launches
 * the activity, feeds a GPS fix and presses the camera button, then waits until the pager's
 * adapter has styles. A capture is faked by setting the static ImageCapture.deviceImage to a JPEG
 * written by image, and the drawn output is read from the ResultDisplayFragment that photoDialog
 * waits for. UI work is posted to the main looper, so the helpers poll with await, advancing
 * looper time and sleeping between tries. closeApp clears the static image, the database and
 * AppInitializer, so that no test sees another's state.
 */
package app.textphoto

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageCapture
import app.dialogs.EditNameTagsDialog
import app.dialogs.ResultDisplayFragment
import com.melralor.gps.location.model.database.LocationDatabase
import java.io.File
import android.graphics.Typeface
import android.view.MotionEvent
import com.google.android.material.slider.Slider
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import drawable.DynamicDataContent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The home screen's camera button: the text-photo preview, its capture and gallery pick, the drawn photo saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StylePreviewFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Cleared so that a later test's shutter does not pick up this test's file.
        ImageCapture.deviceImage = null
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clears AppInitializer's static singleton so the startup initializers run again for the
        // next test's Application.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first, each fragment before its children, so the preview, the editor and dialogs
     * nested in child managers are all found.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Twenty rounds of 100 ms looper time and 20 ms real sleep: about 2 s of looper time, with the
     * sleeps giving background threads time to post their results.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * With camera false, CAMERA is left ungranted, so the preview has to ask for it.
     */
    private fun openPreview(camera: Boolean = true): StylePreviewFragment {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller!!.get()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.689247; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis() })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.saveCameraButton)!!.performClick()
        idle()
        // single fails the test if the camera button opened no preview or more than one.
        return screens(activity.supportFragmentManager).filterIsInstance<StylePreviewFragment>().single()
    }

    private fun image(name: String) = File(app.cacheDir, name).apply {
        // A fresh ARGB_8888 bitmap is all zero pixels, and JPEG drops alpha, so the file is a
        // black 300 by 200 image.
        outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * Up to 100 tries of 100 ms looper time and 20 ms sleep; get runs after idling, so even the
     * first try sees pending tasks run, and requireNotNull throws if all tries return null.
     */
    private fun <T> await(get: () -> T?): T = requireNotNull((1..100).firstNotNullOfOrNull {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20); get()
    })

    /** The style editor opened from [preview]'s change-style button. */
    private fun openEditor(preview: StylePreviewFragment): StyleEditorFragment {
        preview.binding.changeStyleButton.performClick()
        // Taken only once resumed, so that the editor's views are in place before the test touches
        // them.
        return await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StyleEditorFragment>().firstOrNull()?.takeIf { it.isResumed } }
    }

    private fun photoDialog(): ResultDisplayFragment = await {
        // Returned only once its dialog exists, so the result's buttons can be clicked.
        screens(controller!!.get().supportFragmentManager).filterIsInstance<ResultDisplayFragment>().firstOrNull()?.takeIf { it.dialog != null }
    }

    @Test
    fun aCaptureIsDrawnWithTheLocationAndSavedWithItsPhotos() {
        val preview = openPreview()
        // Shutter presses are made only after styles have reached the pager.
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        val shot = image("shot.jpg")
        ImageCapture.deviceImage = shot
        preview.binding.shutterButton.performClick()

        val result = photoDialog()
        val drawn = result.drawResult.drawResult
        // The shot is black; the location's texts are drawn on it in the style's colour.
        val out = BitmapFactory.decodeFile(drawn.outputFile.path)
        // Every fifth pixel in each direction is sampled; masking drops alpha, and the whole
        // 24-bit value is compared, so red weighs most: 0x410000 counts as lit, 0x3fffff does not.
        assertTrue((0 until out.width step 5).any { x -> (0 until out.height step 5).any { y -> out.getPixel(x, y) and 0xffffff > 0x404040 } })
        (result.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the result opens the name dialog, which appears some looper time later.
        val names = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<EditNameTagsDialog>().firstOrNull()?.dialog as AlertDialog? }
        names.findViewById<EditText>(R.id.name)!!.setText("Liberty")
        names.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val row = await {
            // Reads the database directly, polling until the first row exists; use closes the
            // cursor on each try.
            LocationDatabase.instance?.openHelper?.readableDatabase?.query("SELECT name, photo_path, clear_photo_path FROM locations")
                ?.use { c -> if (c.moveToNext()) listOf(c.getString(0), c.getString(1), c.getString(2)) else null }
        }
        assertEquals(listOf("Liberty", drawn.outputFile.path), row.take(2))
        // The third column holds a path to a separate file that must exist on disk.
        assertTrue(File(row[2]!!).exists())
    }

    @Test
    fun aPhotoPickedFromTheGalleryIsDrawnWithTheLocation() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        preview.binding.changeMediaButton.performClick()
        // After changeMediaButton, the shutter starts a content pick instead of a capture.
        preview.binding.shutterButton.performClick()
        idle()
        val activity = controller!!.get()
        // The activity started for a result; its intent is passed back below so the result is
        // matched to that request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = image("picked.jpg")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
        // A visible preview container shows the picked file was loaded; the second shutter press
        // then draws it.
        assertEquals(View.VISIBLE, preview.binding.filePreviewContainer.visibility)
        preview.binding.shutterButton.performClick()
        assertTrue(photoDialog().drawResult.drawResult.outputFile.exists())
    }

    @Test
    fun withoutTheCameraPermissionTheShutterAsksAgainAndARefusalTakesNoPhoto() {
        val preview = openPreview(camera = false)
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        val activity = controller!!.get()
        // Without CAMERA, opening the preview has already asked for it.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The refusal is delivered straight to the activity's callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ImageCapture.deviceImage = image("shot.jpg")
        preview.binding.shutterButton.performClick()
        idle()
        val again = shadowOf(activity).lastRequestedPermission
        // assertNotSame shows the shutter made a new request rather than leaving the first as the
        // last one.
        assertNotSame(asked, again)
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(preview.isResumed)
        // Even with deviceImage set, a second refusal leaves the preview open and shows no result.
        assertTrue(screens(activity.supportFragmentManager).none { it is ResultDisplayFragment })
    }

    @Test
    fun aStyleEditedInTheEditorIsStoredAndShownInThePreview() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        // Taken before editing, so its id and line count can be compared with the stored style
        // later.
        val style = preview.viewModel().styles.value[preview.binding.pager.currentItem]
        val editor = openEditor(preview)
        // The cast fails the test if the style's first line is not a DynamicDataContent.
        val key = (style.drawableTexts.first().text as DynamicDataContent).key
        editor.drawableView.selectText(key)
        idle()
        // A selected line shows the buttons that act on it.
        assertEquals(View.VISIBLE, editor.requireView().findViewById<View>(R.id.bold_button)!!.visibility)
        editor.requireView().findViewById<View>(R.id.bold_button)!!.performClick()
        editor.requireView().findViewById<View>(R.id.done_button)!!.performClick()

        val shown = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // Polls until the style with the same id holds a bold line; the edit is stored some time
        // after done.
        val edited = await { shown.viewModel().styles.value.find { it.id == style.id }?.takeIf { s -> s.drawableTexts.any { it.textStyle == Typeface.BOLD } } }
        // Bold changes a line's style, not how many lines there are.
        assertEquals(style.drawableTexts.size, edited.drawableTexts.size)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")   // a portrait canvas in the editor
    fun aStyleMadeInTheEditorIsShownAndDrawsTheNextPhoto() {
        val preview = openPreview()
        // Waits for at least two styles in the pager.
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 1 } }
        val style = preview.viewModel().styles.value[preview.binding.pager.currentItem]
        val editor = openEditor(preview)
        val view = editor.drawableView
        // Each event is idled before the next, so the view handles the down before the move and
        // the up.
        fun touch(action: Int, x: Float, y: Float) { view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)); idle() }
        // Positions are fractions of the view's size: x 0.5 on a 720 px wide view is pixel 360;
        // with dx or dy the move turns the tap into a drag.
        fun tap(line: Int, dx: Float = 0f, dy: Float = 0f) = view.texts[line].verticalMetrics.position.let { p ->
            val x = p.x.toFloat() * view.width; val y = p.y.toFloat() * view.height
            touch(MotionEvent.ACTION_DOWN, x, y); touch(MotionEvent.ACTION_MOVE, x + dx, y + dy); touch(MotionEvent.ACTION_UP, x + dx, y + dy)
        }
        val before = view.texts[0].verticalMetrics.position.let { it.x to it.y }
        tap(0, 20f, 40f)                       // select the first line and drag it
        editor.requireView().findViewById<View>(R.id.size_button)!!.performClick()
        idle()
        val slider = editor.requireView().findViewById<Slider>(R.id.tool_slider)!!
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.width * 0.8f, slider.height / 2f, 0))
        // A press at 80% of the slider's width sets its value there; check reads slider.value
        // instead of assuming a number.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, slider.width * 0.8f, slider.height / 2f, 0))
        editor.requireView().findViewById<View>(R.id.done_slider_button)!!.performClick()
        touch(MotionEvent.ACTION_DOWN, 1f, 1f); touch(MotionEvent.ACTION_UP, 1f, 1f)   // nothing there: the selection clears
        tap(1)
        // check later destructures two lines and expects the second disabled, so delete keeps the
        // dynamic line in the list.
        editor.requireView().findViewById<View>(R.id.delete_button)!!.performClick()   // the second line is left out
        editor.requireView().findViewById<View>(R.id.done_button)!!.performClick()

        fun check(s: drawable.DrawableStyle) {
            val (first, second) = s.drawableTexts
            // Text size is stored as the slider's value over 100: a value of 40 gives 0.4.
            assertEquals(slider.value / 100.0, first.verticalMetrics.textSize, 0.001)
            assertTrue(first.verticalMetrics.position.let { it.x to it.y } != before)
            assertEquals(false, (second.text as DynamicDataContent).isEnabled)
        }
        val shown = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        check(requireNotNull(shown.viewModel().styles.value.find { it.id == style.id }))

        shown.binding.closeButton.performClick()   // the next photo: the camera button again
        idle()
        controller!!.get().findViewById<View>(R.id.saveCameraButton)!!.performClick()
        idle()
        // single with isResumed fails the test unless exactly one listed preview is resumed.
        val next = screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().single { it.isResumed }
        await { next.binding.pager.adapter?.itemCount?.takeIf { it > 1 } }
        idle()
        // The new preview's current style carrying the edits shows they were stored, not only held
        // by the old screen.
        check(next.viewModel().styles.value[next.binding.pager.currentItem])
        ImageCapture.deviceImage = image("next.jpg")
        next.binding.shutterButton.performClick()
        // The photo drawn after the edits names the edited style's id.
        assertEquals(style.id, photoDialog().drawResult.drawResult.styleId)
    }

    @Test
    fun aChosenStyleEditedInTheEditorIsKeptForTheNextPhoto() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 2 } }
        // Index 2 needs at least three styles, which the wait above ensures.
        preview.binding.pager.currentItem = 2   // the style chosen in the pager
        idle()
        val chosen = preview.viewModel().styles.value[2]
        val editor = openEditor(preview)
        editor.drawableView.selectText((chosen.drawableTexts.first().text as DynamicDataContent).key)
        editor.requireView().findViewById<View>(R.id.bold_button)!!.performClick()
        editor.requireView().findViewById<View>(R.id.done_button)!!.performClick()
        fun shows(p: StylePreviewFragment) = p.viewModel().styles.value.getOrNull(p.binding.pager.currentItem)
            ?.takeIf { s -> p.binding.pager.currentItem == 2 && s.id == chosen.id && s.drawableTexts.any { it.textStyle == Typeface.BOLD } }
        val shown = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        await { idle(); shows(shown) }

        shown.binding.closeButton.performClick()
        idle()
        controller!!.get().findViewById<View>(R.id.saveCameraButton)!!.performClick()   // the next photo
        idle()
        val next = screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().single { it.isResumed }
        await { idle(); shows(next) }
        // The new preview keeps the chosen style on screen, not only in the view model.
        assertEquals(chosen.name, next.binding.styleName.text.toString())
        ImageCapture.deviceImage = image("next.jpg")
        next.binding.shutterButton.performClick()
        assertEquals(chosen.id, photoDialog().drawResult.drawResult.styleId)
    }

    @Test
    fun keepEditingInTheDiscardQuestionStaysInTheEditorAndDiscardLeavesIt() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        val style = preview.viewModel().styles.value[preview.binding.pager.currentItem]
        val editor = openEditor(preview)
        editor.drawableView.selectText((style.drawableTexts.first().text as DynamicDataContent).key)
        // Duplicating a line is a change, so leaving the editor has to ask about it.
        editor.requireView().findViewById<View>(R.id.duplicate_button)!!.performClick()
        // Back undoes the selection first, then asks before the changes are dropped.
        fun answer(button: Int) = await {
            // Each try presses back again, so presses that only clear the selection are repeated
            // until the dialog found by its tag is shown.
            controller!!.get().onBackPressedDispatcher.onBackPressed(); idle()
            (editor.parentFragmentManager.findFragmentByTag("UnsavedStylesChangesDialog") as androidx.fragment.app.DialogFragment?)?.dialog as AlertDialog?
        }.getButton(button).performClick().also { idle() }
        // The negative button keeps editing; the positive one discards.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(editor.isResumed)
        answer(DialogInterface.BUTTON_POSITIVE)
        await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        assertTrue(screens(controller!!.get().supportFragmentManager).none { it is StyleEditorFragment })
    }

    @Test
    fun aLineDuplicatedInTheEditorIsAddedToTheStyle() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        val style = preview.viewModel().styles.value[preview.binding.pager.currentItem]
        val editor = openEditor(preview)
        editor.drawableView.selectText((style.drawableTexts.first().text as DynamicDataContent).key)
        editor.requireView().findViewById<View>(R.id.duplicate_button)!!.performClick()
        editor.requireView().findViewById<View>(R.id.done_button)!!.performClick()

        val shown = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // Polls until the stored style has more lines than before.
        val edited = await { shown.viewModel().styles.value.find { it.id == style.id }?.takeIf { it.drawableTexts.size > style.drawableTexts.size } }
        assertEquals(style.drawableTexts.size + 1, edited.drawableTexts.size)
        // The copy is appended at the end as static text.
        assertTrue(edited.drawableTexts.last().text is drawable.StaticTextContent)
    }

    @Test
    fun thePresetsButtonMovesToTheNextStyleWhichDrawsThePhoto() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 1 } }
        idle()
        preview.binding.cyclePresetsButton.performClick()
        // The button moves the pager from index 0 to 1.
        await { preview.binding.pager.currentItem.takeIf { it == 1 } }
        val style = preview.viewModel().styles.value[1]
        assertEquals(style.name, preview.binding.styleName.text.toString())
        ImageCapture.deviceImage = image("shot.jpg")
        preview.binding.shutterButton.performClick()
        assertEquals(style.id, photoDialog().drawResult.drawResult.styleId)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")   // a portrait canvas in the editor, as the photo
    fun aLineMovedToTheTopInTheEditorIsDrawnThereOnTheSavedPhoto() {
        val preview = openPreview()
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        val editor = openEditor(preview)
        val view = editor.drawableView
        // Fractions of the view's size turned into pixels, as in the other drag test.
        val x = view.texts[0].verticalMetrics.position.x.toFloat() * view.width
        val y = view.texts[0].verticalMetrics.position.y.toFloat() * view.height
        // Drags the first line straight up from its own y to the top edge, keeping its x.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at, 0)); idle()
        }
        editor.requireView().findViewById<View>(R.id.done_button)!!.performClick()
        val shown = await { screens(controller!!.get().supportFragmentManager).filterIsInstance<StylePreviewFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // Waits until the stored position is within the top tenth of the canvas.
        await { shown.viewModel().styles.value.getOrNull(shown.binding.pager.currentItem)?.takeIf { it.drawableTexts[0].verticalMetrics.position.y < 0.1 } }
        ImageCapture.deviceImage = File(app.cacheDir, "tall.jpg").apply {
            // A black 600 by 900 portrait, so the top and bottom bands below are 90 rows, a tenth
            // of the height each.
            outputStream().use { Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shown.binding.shutterButton.performClick()
        val out = BitmapFactory.decodeFile(photoDialog().drawResult.drawResult.outputFile.path)
        // The input is black: the moved line shows in the top band, nothing in the bottom one.
        fun lit(rows: IntRange) = rows.sumOf { r -> (0 until out.width).count { out.getPixel(it, r) and 0xffffff > 0x404040 } }
        assertTrue(lit(0 until 90) > 20)
        // Rows 810 to 899 are the bottom tenth of the 900-row output.
        assertEquals(0, lit(810 until 900))
    }
}
