/*
 * Does the same as SegmentCreator: builds a segment from id and predecessor.
 */
package app.concurrent

object SegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {

	override fun invoke(pId: Long, cPrev: SemaphoreSegment?): SemaphoreSegment =
		SemaphoreSegment(pId, cPrev, 0)

}
