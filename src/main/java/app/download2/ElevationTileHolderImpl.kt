/*
 * Wraps a grid of 16-bit elevation samples for a one-degree tile and answers elevation queries
 * inside it. The constructor turns the tile's latitude, longitude and hemisphere flags into signed
 * south-west and north-east corners. getElevation passes those bounds and the grid to
 * interpolateElevation, which maps the point to fractional grid coordinates and blends the
 * surrounding samples by inverse Chebyshev distance. Equality and hashing depend only on the tile,
 * never on the samples.
 */
package app.download2

import app.location.model.MLatLng
import app.location.model.MLatLngTile
import kotlin.math.abs
import kotlin.math.max

class ElevationTileHolderImpl(
    val latLngTile: MLatLngTile,
    val data: Array<ShortArray>,
) {
    val southWest: MLatLng
    val northEast: MLatLng

    init {
        var latitude = latLngTile.latitude
        val isNorth = latLngTile.isNorth
        val latitudeValue = latitude.toDouble()
        // The south edge is the tile latitude, negated for southern tiles: 45 north gives 45.0, 45
        // south gives -45.0.
        val southLatitude = if (isNorth) latitudeValue else -latitudeValue
        var longitude = latLngTile.longitude
        val isEast = latLngTile.isEast
        val longitudeValue = longitude.toDouble()
        val westLongitude = if (isEast) longitudeValue else -longitudeValue
        this.southWest = MLatLng(southLatitude, westLongitude)
        val northLatitude: Double
        if (isNorth) {
            latitude += 1
            // A northern tile's north edge is one degree up, so 45 gives 46.0; a result above 90
            // becomes 0.0.
            northLatitude = if (latitude > 90) 0.0 else latitude.toDouble()
        } else {
            // For southern tiles the north edge is one degree nearer the equator: latitude 45
            // gives -45 + 1 = -44.0.
            northLatitude = (-latitude + 1).toDouble()
        }
        val eastLongitude: Double
        if (isEast) {
            longitude = longitude + 1
            // An eastern tile at 179 gets an east edge of 180.0; at 180 the result 181 exceeds 180
            // and becomes 0.0.
            eastLongitude = if (longitude > 180) 0.0 else longitude.toDouble()
        } else {
            // For western tiles longitude 10 gives a west edge of -10.0 and an east edge of 1 - 10
            // = -9.0.
            eastLongitude = (1 - longitude).toDouble()
        }
        this.northEast = MLatLng(northLatitude, eastLongitude)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares the exact runtime class, so a subclass instance is never equal to this one.
        if (other?.javaClass != ElevationTileHolderImpl::class.java) {
            return false
        }
        val otherHolder = other as ElevationTileHolderImpl
        return latLngTile == otherHolder.latLngTile
    }

    override fun hashCode(): Int = this.latLngTile.hashCode()

    override fun toString(): String = "ElevationTileHolderImpl(latLngTile=" + this.latLngTile + ")"

    fun getElevation(latLng: MLatLng): Double {
        val result = runCatching {
            ElevationTileHolderImpl.Companion.interpolateElevation(
                latLng,
                this.data,
                this.southWest.latitude,
                this.northEast.latitude,
                this.southWest.longitude,
                this.northEast.longitude,
            )
        }
        val e = result.exceptionOrNull()
        if (e != null) {
            // Wraps any failure, such as an out-of-range grid index, in an Error that names the
            // point and tile. Handlers that catch only Exception will not catch it.
            throw Error(
                "Failed to get elevation for " + latLng + " in tile " + this.latLngTile,
                e,
            )
        } else {
            return result.getOrThrow()
        }
    }

    companion object {
        /**
         * Takes the larger of the two axis differences; for points (0.5, 0.2) apart it gives 0.5.
         */
        fun chebyshevDistance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
            val dx = abs(x1 - x2)
            val dy = abs(y1 - y2)
            return max(dx, dy)
        }

        // Inverse-distance weighting of the four grid samples around the point.
        fun interpolateElevation(
            latLng: MLatLng,
            grid: Array<ShortArray>,
            south: Double,
            north: Double,
            west: Double,
            east: Double,
        ): Double {
            val length = grid.size
            val length2 = grid.get(0).size
            // x is the fractional column counted from the west edge. With 1200 columns from 10 to
            // 11, longitude 10.25 gives 0.25 / (1 / 1200) = 300.0.
            val x = (latLng.longitude - west) / ((east - west) / length2)
            // y counts rows downward from the north edge, so row 0 of the grid is the northernmost
            // row.
            val y = (north - latLng.latitude) / ((north - south) / length)
            val column = x.toInt()
            val row = y.toInt()
            // On the last column or row the neighbour is the same sample, so edge points blend
            // duplicated values.
            val nextColumn = if (column + 1 >= length2) column else column + 1
            val nextRow = if (row + 1 >= length) row else row + 1
            // A point exactly on the east or south edge yields an index equal to the size, and
            // these clamps pull it back to the last sample.
            val left = column.coerceAtMost(length2 - 1)
            val top = row.coerceAtMost(length - 1)
            val right = nextColumn.coerceAtMost(length2 - 1)
            val bottom = nextRow.coerceAtMost(length - 1)
            val distance1 = chebyshevDistance(
                x, y, left.toDouble(),
                top.toDouble(),
            )
            val distance2 = chebyshevDistance(
                x, y, left.toDouble(),
                bottom.toDouble(),
            )
            val distance3 = chebyshevDistance(
                x, y, right.toDouble(),
                top.toDouble(),
            )
            val distance4 = chebyshevDistance(
                x, y, right.toDouble(),
                bottom.toDouble(),
            )
            // A point exactly on a sample takes that sample's value; the other zero checks below
            // only avoid a division by zero. At x = 600.5, y = 0.5 all four distances are 0.5, so
            // each sample gets a 0.25 share.
            if (distance1 == 0.0) return grid[top][left].toDouble()
            val weight1 = if (distance1 == 0.0) 1.0 else (1.0 / distance1)
            val weight2 = if (distance2 == 0.0) 1.0 else (1.0 / distance2)
            val weight3 = if (distance3 == 0.0) 1.0 else (1.0 / distance3)
            val weight4 = if (distance4 == 0.0) 1.0 else (1.0 / distance4)
            // Each share is a weight divided by the total, so the four shares sum to 1 and the
            // result is a weighted average.
            val totalWeight = weight1 + weight2 + weight3 + weight4
            val share1 = weight1 / totalWeight
            val share2 = weight2 / totalWeight
            val share3 = weight3 / totalWeight
            val share4 = weight4 / totalWeight
            val topRow = grid.get(top)
            // share1 and share2 apply to the top-left and bottom-left samples; share3 and share4
            // to the top-right and bottom-right.
            val partial = share1 * topRow.get(left) + share2 * grid.get(bottom).get(left)
            return partial + share3 * topRow.get(right) + share4 * grid.get(bottom).get(right)
        }
    }
}
