package app.radar.elevation

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import model.ChartData

/**
 * Hands [chartData] to the elevation chart and redraws it.
 *
 * @receiver the elevation screen hosting the chart view.
 * @param chartData the chart data to render.
 */
internal suspend fun ElevationFragment.updateChartData(chartData: ChartData) =
    with(binding.chart) {
        data = chartData
        // invalidate asks the view to redraw so the new data appears.
        invalidate()
    }
