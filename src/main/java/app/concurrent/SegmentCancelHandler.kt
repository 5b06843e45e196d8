/*
 * Acts as a cancel handler for a SuspendLock: kind 0 only cancels it, while other kinds first
 * clear the field behind SuspendLock.updater.
 */
package app.concurrent

class SegmentCancelHandler(
	private val segment: SuspendLock,
	private val continuation: LockWaiter,
	private val kind: Int,
) : (Throwable) -> Unit {

	override fun invoke(cs: Throwable) {
		when (this.kind) {
			0 -> {
				this.segment.cancel(null)
			}

			else -> {
				SuspendLock.updater.set(this.segment, null)
				this.segment.cancel(null)
			}
		}
	}
}
