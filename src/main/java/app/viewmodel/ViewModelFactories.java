package app.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * View-model factories of the app's injected fragments.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    /**
     * The fragments of this component bind no injected view models, so every view model comes
     * from the fragment's default factory.
     */
    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return delegateFactory;
    }
}
