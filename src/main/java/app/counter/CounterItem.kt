/*
 * Holds one counter's bounds, optional value and action, and derives from maxValue how many
 * decimal digits it needs.
 */
package app.counter

import app.action.ImageAction

class CounterItem(
    private val descriptor: CounterDescriptor,
    val minValue: Int,
    val maxValue: Int,
    value: Int? = null,
    action: ImageAction? = null) : BaseCounterItem()
{
    override val value = value
    override val action = action
    override val name: String = descriptor.name
    override fun getDescriptor(): CounterDescriptor {
        return descriptor
    }

    val digitCount : Int

    init {
        // For example, a maxValue of 9 gives 1, 99 gives 2 and 100 gives 3. A negative maxValue
        // gives 1, and 1000 or more throws.
        digitCount = when {
            maxValue < 10 -> 1
            maxValue < 100 -> 2
            maxValue < 1000 -> 3
            else -> throw IllegalArgumentException("Max value ${maxValue} is too large")
        }
    }
}
