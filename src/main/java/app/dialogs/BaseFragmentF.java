/*
 * Gives a dialog fragment a dependency component and a context wrapper bound to it, and sets up
 * the MapZoomDialog subclass when first attached. Both onAttach overloads build the wrapper before
 * calling injectFragment, which runs once and fills the dialog's viewModel and presenter directly,
 * without going through the component. generatedComponent still creates its manager lazily under
 * componentLock, and getContext and onGetLayoutInflater hand out the wrapper.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog2.DialogFragment;
import app.inject.ComponentContextWrapper;
import app.inject.ComponentManager;
import app.inject.ComponentManagerHolder;
import java.util.Collections;

import app.check.SuspendBooleanSource;
import app.sync.LocationCallback;
import app.sync.LocationReaderController;
import app.viewmodel.ViewModelFactories;

public abstract class BaseFragmentF extends DialogFragment implements ComponentManagerHolder {
    public ComponentContextWrapper contextWrapper;
    public boolean contextChecked;
    /**
     * Volatile, which the unlocked read in generatedComponent relies on.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.contextWrapper;
        boolean sameContext = true;
        // An existing wrapper must point back to the activity now attaching; if it points to
        // another, checkState throws IllegalStateException.
        if (componentContextWrapper != null && ComponentManager.findActivity(componentContextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Wrapper first, then the one-time setup of the dialog fields.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater resolves views against a wrapper holding this fragment.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Outer test avoids locking after the first creation; inner test keeps racing callers from
        // creating a second manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // A missing host context yields null only while contextChecked is false; otherwise the
        // wrapper is created if absent and returned.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    public final void ensureContextWrapper() {
        // One wrapper per instance; contextChecked copies
        // FragmentGetContextFix.isFragmentGetContextFixDisabled for the host context.
        if (this.contextWrapper == null) {
            this.contextWrapper = new ComponentContextWrapper(super.getContext(), this);
            this.contextChecked = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFragment() {
        // The flag makes repeat attaches keep the first viewModel and presenter; casting this
        // throws ClassCastException unless the subclass is MapZoomDialog.
        if (!this.injected) {
            this.injected = true;
            MapZoomDialog mapZoomDialog = (MapZoomDialog) this;
            // The fine-location request, registered here, before the dialog is created.
            mapZoomDialog.viewModel = new SuspendBooleanSource(mapZoomDialog, Collections.singletonList("android.permission.ACCESS_FINE_LOCATION"));
            // The presenter wraps the shared LocationReaderController.instance rather than an
            // object from the component.
            mapZoomDialog.presenter = new LocationCallback(LocationReaderController.instance);
        }
    }
}
