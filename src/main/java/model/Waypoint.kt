package model

import app.location.PhotoPath

/** A saved point: a [TrackPoint] with a name, description, notification radius in meters and photos. */
interface Waypoint : TrackPoint {
    val name: String?
    val description: String?
    val radius: Number?
    val photo: PhotoPath?
    val preview: PhotoPath?
}
