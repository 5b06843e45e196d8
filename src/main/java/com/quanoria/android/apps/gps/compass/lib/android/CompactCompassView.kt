package com.quanoria.android.apps.gps.compass.lib.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A small compass dial; its needle points up, so the screen turns the view by the heading. */
class CompactCompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f; style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f - paint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        canvas.drawLine(width / 2f, height / 2f, width / 2f, height / 2f - radius, paint)
    }
}
