/*
 * Attaches the fragment's saved-state controller and then restores it from the "registryState"
 * bundle of the fragment's saved state. When there is no saved state, null is passed to restore.
 */
package app.fragment;

import android.os.Bundle;

public final class FragmentSavedStateRestorer extends FragmentTask {
    public final Fragment fragment;

    public FragmentSavedStateRestorer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        Fragment fragment = this.fragment;
        fragment.savedStateController.attach();
        androidx.lifecycle.Y_2.e(fragment);
        Bundle savedState = fragment.savedFragmentState;
        Bundle registryState;
        if (savedState != null) {
            registryState = savedState.getBundle("registryState");
        } else {
            registryState = null;
        }

        fragment.savedStateController.restore(registryState);
    }
}
