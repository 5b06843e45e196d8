package app.features

import androidx.lifecycle.ViewModel
import app.flow.LiveState

/**
 * What the premium-feature list (FeatureListFragment) reads: the rows it shows, a header and one
 * row per feature.
 */
abstract class FeatureViewModelBase : ViewModel() {
    abstract val features: LiveState
}
