/*
 * Draws the profile from whatever data holds when onDraw runs; assigning data asks for no redraw,
 * so callers must invalidate the view.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.location.model.format
import model.ChartData

/**
 * The terrain radar's elevation profile: the elevations of [data] as a line from the origin (left)
 * outwards, scaled between their lowest and highest, which are written at the left edge.
 */
class ElevationChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var data: ChartData? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f; style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 28f }

    override fun onDraw(canvas: Canvas) {
        val elevations = data?.elevations.orEmpty()
        // x divides by size minus one, so at least two points are needed; with fewer, the labels
        // are skipped too.
        if (elevations.size < 2) return
        val low = elevations.min()
        val high = elevations.max()
        // A flat profile has zero span; 1.0 keeps the division finite and lays every point on the
        // bottom edge.
        val span = (high - low).takeIf { it > 0.0 } ?: 1.0
        val path = Path()
        elevations.forEachIndexed { index, elevation ->
            val x = width * index / (elevations.size - 1f)
            // Canvas y grows downward. Example: 100, 150, 200 in a 300 by 200 view give (0,200),
            // (150,100), (300,0).
            val y = (height - (elevation - low) / span * height).toFloat()
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, linePaint)
        val unit = requireNotNull(data).heightUnit
        canvas.drawText(unit.format(high, true), 0f, textPaint.textSize, textPaint)
        canvas.drawText(unit.format(low, true), 0f, height.toFloat(), textPaint)
    }
}
