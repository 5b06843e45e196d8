/*
 * Implements one Comparator over untyped items, with the kind fixed at construction selecting both
 * the item type and the ordering. Each compare call casts both items to that type, so items of
 * another type throw ClassCastException. The kinds cover views by top or elevation, section items,
 * saved locations by name or time, offers by billing period, and several key-based orders. Cases 4
 * and 5 are cases 2 and 3 with the arguments swapped.
 */
package app.sorting

import android.support.wearable.watchface.decomposition.ComplicationComponent
import android.view.View
import app.billing.model.FetchedOffer
import app.location.SavedLocationData
import com.facebook.appevents.i_2
import counting.Counter
import datetime.PurchaseHelper
import indexing.Index
import mapping.LocationMapper
import ranking.Rank
import sequence.Sequence
import t4.AppStartPriority
import task.executor.SectionItem
import androidx.core.view.ViewCompat
import java.util.Comparator

// Compares two items by the criterion selected through kind.
internal class MultiComparator(private val kind: Int) : Comparator<Any> {

    override fun compare(item1: Any, item2: Any): Int {
        when (kind) {
            // A negative result puts the higher view first; for example, tops 10 and 40 give -30.
            0 -> return (item1 as View).top - (item2 as View).top
            1 -> {
                val c1 = item1 as SectionItem
                val c2 = item2 as SectionItem
                // Items without a recyclerView sort after those with one, as the n1 branch returns
                // 1.
                val n1 = c1.recyclerView == null
                val n2 = c2.recyclerView == null
                return when {
                    n1 == n2 -> when {
                        // Within the same group, immediate items come first, then higher priority,
                        // then lower order; for example, priorities 3 and 5 give 2, so the
                        // priority-5 item leads.
                        c1.immediate == c2.immediate -> {
                            // Descending by priority
                            (c2.priority - c1.priority).takeIf { it != 0 }
                                ?:
                                // Ascending by order
                                (c1.order - c2.order)
                        }
                        c1.immediate -> -1
                        else -> 1
                    }
                    n1 -> 1
                    else -> -1
                }
            }
            // Lowercasing makes the name order ignore case; either name may be null.
            2 -> return i_2.b((item1 as SavedLocationData).name?.lowercase(), (item2 as SavedLocationData).name?.lowercase())
            3 -> return i_2.b((item1 as SavedLocationData).coordinate.readDate.instant, (item2 as SavedLocationData).coordinate.readDate.instant)
            4 -> return i_2.b((item2 as SavedLocationData).name?.lowercase(), (item1 as SavedLocationData).name?.lowercase())
            5 -> return i_2.b((item2 as SavedLocationData).coordinate.readDate.instant, (item1 as SavedLocationData).coordinate.readDate.instant)
            6 -> return (item1 as Rank).rank - (item2 as Rank).rank
            7 -> return i_2.b((item1 as Pair<*, *>).first as String, (item2 as Pair<*, *>).first as String)
            8 -> return (item1 as IntArray)[0] - (item2 as IntArray)[0]
            // Boxed Long values compare numerically.
            9 -> return (item1 as Long).compareTo(item2 as Long)
            10 -> return (item1 as Counter).count - (item2 as Counter).count
            11 -> return (item1 as Sequence).autoIndex - (item2 as Sequence).autoIndex
            12 -> {
                val component = item1 as ComplicationComponent
                // The operands are reversed, so the item with the larger a() value comes first.
                return (item2 as ComplicationComponent).a() - component.a()
            }
            13 -> return (item1 as Index).key.compareTo((item2 as Index).key)
            14 -> {
                // Higher z first; equal or NaN values compare as equal
                val z1 = ViewCompat.getZ(item1 as View)
                val z2 = ViewCompat.getZ(item2 as View)
                return if (z1 > z2) -1 else if (z1 < z2) 1 else 0
            }
            // item2's value is passed first, which reverses the order by start priority.
            15 -> return i_2.b(
                ((item2 as Pair<*, *>).second as AppStartPriority).value(),
                ((item1 as Pair<*, *>).second as AppStartPriority).value()
            )
            else -> {
                // Any other kind treats items as FetchedOffer values and compares the lengths of
                // the billing periods in their first pricing phase; first() throws on an empty
                // phase list.
                val o1 = LocationMapper.periodLength(
                    PurchaseHelper.parsePeriod((item1 as FetchedOffer).offer.pricingPhases.pricingPhaseList.first().billingPeriod)
                )
                val o2 = LocationMapper.periodLength(
                    PurchaseHelper.parsePeriod((item2 as FetchedOffer).offer.pricingPhases.pricingPhaseList.first().billingPeriod)
                )
                return i_2.b(o1, o2)
            }
        }
    }
}
