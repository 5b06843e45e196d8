/*
 * Builds each SemaphoreSegment from an id and previous segment, passing 0.
 */
package app.concurrent

object SegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment {

	override fun invoke(pId: Long, cPrev: SemaphoreSegment?): SemaphoreSegment =
		SemaphoreSegment(pId, cPrev, 0)

}
