package geo

import app.location.model.MLocation

/** The location distances are measured from; [fix] is null until it is known. */
data class TargetLocation(val fix: MLocation?)
