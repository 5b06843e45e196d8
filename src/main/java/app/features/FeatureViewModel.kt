/*
 * Exposes the "features" entry of the saved state as a LiveState mapped within viewModelScope.
 * Construction throws when that entry is missing.
 */
package app.features

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dispatch2.LambdaDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import app.flow.LiveState
import app.maps.binder.ViewUtils
import t4.AppLifecycleManager

class FeatureViewModel(
    stateHandle: SavedStateHandle
) : FeatureViewModelBase() {

    override val features: LiveState = ViewUtils.mapFlowState(
        viewModelScope,
        MutableStateFlow(requireNotNull(stateHandle.get<Any>("features"))),
        LambdaDispatcher(4, this)
    )

    /** The app's string [id], e.g. the features header's subtitle. */
    fun getResourceString(id: Int): String = requireNotNull(AppLifecycleManager.instance).context.getString(id)

}
