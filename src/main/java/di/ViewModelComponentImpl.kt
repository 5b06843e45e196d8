package di

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.internal.GeneratedComponent

/**
 * Component for one view model: it carries the view model's SavedStateHandle, which the
 * view-model branch of ScopedProviderFactory hands to MapViewModelImpl.
 */
class ViewModelComponentImpl(val singletonComponent: AppComponent, val savedStateHandle: SavedStateHandle) : GeneratedComponent
