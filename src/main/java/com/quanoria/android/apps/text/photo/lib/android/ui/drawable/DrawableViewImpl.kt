/*
 * A custom View that keeps a list of overlay texts, draws them, and lets the user select and drag
 * them by touch. Texts enter through setTexts (accepted once) or addText: TextFactory turns each
 * TextData into a DrawableText, which is laid out against the current view size, and getTexts and
 * getSelectedTexts turn them back into TextData. The selection set is shared by drawing, touch
 * handling and the editing calls, and refreshTexts lays out only selected texts before redrawing.
 * Most mutators end with notifySelectionChanged and then refreshTexts. Texts, selected ids and
 * flags pass through SavedTextState so they outlast view recreation.
 */
package com.quanoria.android.apps.text.photo.lib.android.ui.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.bridge.TextFactory
import drawable.StaticTextContent
import model.TextData
import app.overlay.text.DrawableText
import app.overlay.text.Size2
import app.overlay.text.TextBounds
import app.overlay.text.TextMode
import ui.textstate.SavedTextState
import ui.textstate.TextEditor
import ui.textstate.TextState
import kotlin.math.pow
import kotlin.math.sqrt

class DrawableViewImpl(context: Context, attrs: AttributeSet) : View(context, attrs), TextEditor {

    /**
     * Outline paint for selected texts; it is only set to a dashed stroke in onSizeChanged, so it
     * keeps Paint defaults until the view gets a size.
     */
    private val paint = Paint()

    private var _inputEnabled = true
    private var textItems: MutableList<DrawableText> = ArrayList()
    /**
     * Reassigned on restore, so a set obtained earlier from selection no longer tracks the view
     * after that.
     */
    private var selectedItems = mutableSetOf<DrawableText>()

    /**
     * Text under the finger from ACTION_DOWN until ACTION_UP; null when the touch began outside
     * every enabled text.
     */
    private var selectedText: DrawableText? = null
    private var textMoved = false
    /**
     * True only if ACTION_DOWN newly added the text, since add returns false when it was already
     * selected; ACTION_UP uses this to tell a selecting tap from a deselecting one.
     */
    private var textAddedOnTouch = false

    private val viewSize
        get() = Size2(width, height)

    private var onTextSelectionChange: (() -> Unit)? = null

    override var hasChanges = false

    var inputEnabled: Boolean
        get() = _inputEnabled
        set(value) {
            // Switching input either way drops the whole selection.
            _inputEnabled = value
            selectedItems.clear()
            notifySelectionChanged()
            refreshTexts()
        }

    fun addText(drawableText: TextData, extras: Map<String, *>?) {
        // A text the factory cannot convert is ignored; a converted one joins the current
        // selection rather than replacing it.
        val textModel = TextFactory.toDrawableText(drawableText, extras) ?: return
        textModel.layoutText(viewSize)
        textItems.add(textModel)
        selectedItems.add(textModel)
        hasChanges = true
        notifySelectionChanged()
        refreshTexts();
    }

    fun selectText(key: String) {
        // Only the first text with this key is selected; this also switches back on an initial
        // text that deletion had disabled. With an unknown key the selection is unchanged but
        // listeners are still notified.
        textItems.find { it.key == key }?.run {
            enabled = true
            layoutText(viewSize)
            selectedItems.add(this)
        }
        notifySelectionChanged()
        refreshTexts()
    }

    /** The selected texts as drawn; edits to them show after refreshTexts. */
    val selection: MutableSet<DrawableText>
        get() = selectedItems

    /**
     * Adds a copy of each selected text, as a typed text showing the same words, and selects the
     * copies instead.
     */
    fun duplicateSelectedText() {
        // Ids continue past the largest existing id: with ids 3 and 7 the copies get 8, 9 and so
        // on; with no texts they start at 1.
        var nextId = (textItems.maxOfOrNull { it.id } ?: 0L) + 1
        val copies = selectedItems.mapNotNull { text ->
            TextFactory.toDrawableText(
                TextFactory.toTextData(text).copy(id = nextId++, text = StaticTextContent(text.text)),
                null
            )
        }
        copies.forEach { it.layoutText(viewSize) }
        textItems.addAll(copies)
        selectedItems.clear()
        selectedItems.addAll(copies)
        hasChanges = true
        notifySelectionChanged()
        refreshTexts()
    }

    /**
     * Removes the selected texts (an initial text is only switched off) and clears the selection.
     */
    fun deleteSelectedText() {
        // applyTextAction changes textItems and the text itself, not the set being iterated here.
        selectedItems.forEach { applyTextAction(this, it) }
        hasChanges = true
        selectedItems.clear()
        notifySelectionChanged()
        refreshTexts()
    }

    fun notifySelectionChanged() {
        onTextSelectionChange?.invoke()
    }

    private var textsLoaded = false;

    fun setTexts(texts: List<TextData>, extras: Map<String, *>?) {
        // A second call is ignored even with a different list; the flag is restored from saved
        // state, so it also holds after recreation.
        if (textsLoaded) return; //we want texts to be set only once.
        textItems.clear()
        textItems.addAll(texts.mapNotNull { text ->
            TextFactory.toDrawableText(text, extras)
        })
        textsLoaded = true
        textItems.forEach { text ->
            text.layoutText(viewSize)
        }
        refreshTexts()
    }

    /**
     * Unselected texts keep the layout from when they were added or from the last size change.
     */
    fun refreshTexts() {
        selectedItems.forEach {
            it.layoutText(viewSize)
        }
        invalidate()
    }

    override fun getSelectedTexts() = selectedItems.map { text ->
        TextFactory.toTextData(text)
    }

    override fun getTexts() = textItems.map { text ->
        TextFactory.toTextData(text)
    }

    /**
     * Texts are drawn in list order, so later ones appear on top; only selected ones receive the
     * outline paint.
     */
    override fun onDraw(canvas: Canvas) {
        textItems.forEach { text ->
            text.draw(
                canvas,
                shadowPaint = paint.takeIf { selectedItems.contains(text) },
            )
        }
        super.onDraw(canvas)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? SavedTextState).let { savedState ->
            super.onRestoreInstanceState(savedState?.superState)
            // The selection is rebuilt from saved ids against the restored texts, so saved ids
            // with no matching text are dropped.
            savedState?.state?.let {
                textItems = it.texts.toMutableList()
                textsLoaded = it.textsProvided
                _inputEnabled = it.inputEnabled
                hasChanges = it.hasChanges
                selectedItems = textItems.filter { text ->
                    text.id in it.selectedTextIds
                }.toMutableSet()
                notifySelectionChanged()
                refreshTexts()
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable = SavedTextState(
        superState = super.onSaveInstanceState()!!,
    ).apply {
        // Selection is stored as ids, not objects, so after restore it points at the restored
        // texts.
        state = TextState(
            textItems,
            selectedItems.map { it.id }.toSet(),
            inputEnabled,
            hasChanges,
            textsLoaded,
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        textItems.forEach { text ->
            text.layoutText(viewSize)
        }
        // Dashes are 20 px drawn, 10 px gap.
        paint.style = Paint.Style.STROKE
        paint.color = Color.GREEN
        paint.pathEffect =
            DashPathEffect(floatArrayOf(20F, 10F), 0F)
        // Stroke width scales with the view diagonal: a 1080x1920 view has a diagonal of about
        // 2202.9, giving a width of about 7.3 px.
        paint.strokeWidth = viewSize.run {
            sqrt(height.toFloat().pow(2) + width.toFloat().pow(2))
        } / 300
        refreshTexts()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when input is off declines the gesture, so this view gets no further
        // events for it.
        if (!inputEnabled) return false

        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                selectedText = textItems.find {
                    if (!it.enabled) return@find false
                    val rectBounds =
                        it.activeParameters.rotatedRect.bounds
                    val scale = it.diagonal

                    val cornerA = rectBounds.topLeft
                    val cornerB = rectBounds.topRight
                    val cornerC = rectBounds.bottomRight
                    val cornerD = rectBounds.bottomLeft

                    // Signed distances of the touch point from the edges of the text bounds.
                    val normalAB = TextBounds.normal(cornerA, cornerB)
                    val distanceAB = normalAB.x * y + normalAB.y * x +
                        (cornerA.y * normalAB.x + cornerA.x * normalAB.y) * -1f

                    val normalAD = TextBounds.normal(cornerA, cornerD)
                    val distanceAD = normalAD.x * y + normalAD.y * x +
                        (cornerA.y * normalAD.x + cornerA.x * normalAD.y) * -1f

                    val normalBC = TextBounds.normal(cornerB, cornerC)
                    val distanceBC = normalBC.x * y + normalBC.y * x +
                        (cornerB.y * normalBC.x + cornerB.x * normalBC.y) * -1f

                    val normalCD = TextBounds.normal(cornerC, cornerD)
                    val distanceCD = normalCD.x * y + normalCD.y * x +
                        (cornerC.y * normalCD.x + cornerC.x * normalCD.y) * -1f

                    // A text is hit inside its selection frame: its bounds widened by `scale` (its
                    // getDiagonal value) on each side, as draw frames it. find returns the first
                    // match in list order, so the earliest text wins where texts overlap, even
                    // though later ones are drawn on top.
                    return@find scale >= distanceAB && scale >= distanceCD && -scale <= distanceAD && scale >= distanceBC

                }
                // Tapping a text adds it to the selection, building a multi-selection; tapping
                // empty space clears the selection.
                textAddedOnTouch = selectedText?.let { selectedItems.add(it) } ?: run {
                    selectedItems.clear()
                    false
                }
                textMoved = false
                notifySelectionChanged()
            }

            MotionEvent.ACTION_MOVE -> {
                // Only a non-null result from adjustPosition counts as a move. Dragging one text
                // out of a multi-selection narrows the selection to that text.
                selectedText?.adjustPosition(x, y)?.also {
                    textMoved = true
                    hasChanges = true
                    if (selectedItems.size > 1) {
                        selectedItems.removeAll { it != selectedText }
                        notifySelectionChanged()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                selectedText?.also {
                    // A tap on an already selected text that does not move it toggles it off; a
                    // text selected by this same touch stays selected.
                    if (!textMoved && !textAddedOnTouch) {
                        selectedItems.remove(it)
                    }
                    notifySelectionChanged()
                }
                selectedText = null
            }
        }
        // Every action, including ones not handled above, lays out the selection and redraws;
        // returning true keeps MOVE and UP events coming.
        refreshTexts()
        return true
    }

    override fun setOnTextSelectionChangeListener(onTextSelectionChange: () -> Unit) {
        this.onTextSelectionChange = onTextSelectionChange
    }

    init {
        // Transparent, so only the texts cover what lies beneath the view; save-enabled views have
        // their state saved only when they have an id.
        setBackgroundColor(Color.TRANSPARENT)
        isSaveEnabled = true
    }

    companion object{
        @JvmStatic
        fun applyTextAction(view: DrawableViewImpl, text: DrawableText) {
            when (text.mode) {
                TextMode.ADD_TEXT -> view.textItems.removeAll { it == text }
                TextMode.INITIAL_TEXT -> text.enabled = false
            }

            text.layoutText(view.viewSize)
        }
    }
}
