package search.filter

import android.os.Parcelable

/**
 * One condition of the saved-locations search; the set of active filters is kept in saved state
 * and in FilterStore.
 */
sealed interface Filter : Parcelable
