package app.features

import app.flow.LiveState
import base.UiViewModel

/**
 * What the premium-feature list (FeatureListFragment) reads: the rows it shows, a header and one
 * row per feature.
 */
abstract class FeatureViewModelBase : UiViewModel() {
    abstract val features: LiveState
}
