package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.inject.FragmentComponentImpl;
import dagger.hilt.internal.GeneratedComponentManager;
import di.ActivityComponentImpl;
import di.ViewModelComponentImpl;

/**
 * View-model factories of the app's injected fragments.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    /**
     * The view models that the activity's component names (its viewModelKeys) are built by a new
     * {@link ViewModelComponentImpl} carrying the view model's SavedStateHandle; every other view
     * model comes from the fragment's default factory. The fragment's component is read when a
     * view model is created, so the fragment must be attached by then.
     */
    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return delegateFactory.create(modelClass);
            }

            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                ActivityComponentImpl activityComponent =
                        ((FragmentComponentImpl) ((GeneratedComponentManager<?>) fragment).generatedComponent()).activityComponent;
                if (!activityComponent.getViewModelKeys().contains(modelClass.getName())) {
                    return delegateFactory.create(modelClass, extras);
                }
                ViewModelComponentImpl viewModelComponent = new ViewModelComponentImpl(
                        activityComponent.getSingletonComponent(), SavedStateHandleSupport.createSavedStateHandle(extras));
                return modelClass.cast(viewModelComponent.getViewModelProviders().get(modelClass.getName()).get());
            }
        };
    }
}
