package shareoption

import app.screenshot.SnapshotResult
import app.screenshot.ViewIdGroup

/** A map tutorial step over one view of the map screen. */
typealias MapShareOptionIdGroup = ViewIdGroup

/** A map tutorial step drawn from a bitmap at a point of the map. */
typealias MapShareOptionSnapshotRequest = SnapshotResult
