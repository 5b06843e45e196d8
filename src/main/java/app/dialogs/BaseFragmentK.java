/*
 * Gives a dialog fragment a dependency component and a context wrapper bound to it, and on first
 * attach fills the SortTypeDialog subclass's dataFormatter. Each onAttach overload builds the
 * wrapper, then, guarded by injected, casts the component to SortTypeInjector and
 * FragmentComponentImpl and takes locationFormatter() from the singleton component.
 * generatedComponent creates its ComponentManager lazily under componentLock, and getContext and
 * onGetLayoutInflater return the wrapper.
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
import app.inject.FragmentComponentImpl;
import app.viewmodel.ViewModelFactories;

public abstract class BaseFragmentK extends DialogFragment implements ComponentManagerHolder {
    public ComponentContextWrapper contextWrapper;
    public boolean contextChecked;
    /**
     * Volatile so that a manager written under the lock is visible to lock-free readers.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.contextWrapper;
        boolean sameContext = true;
        // An existing wrapper has to lead to this same activity; otherwise checkState throws
        // IllegalStateException.
        if (componentContextWrapper != null && ComponentManager.findActivity(componentContextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // The injected flag lets only the first attach assign dataFormatter; a wrong component or
        // subclass type throws ClassCastException at the casts.
        if (!this.injected) {
            this.injected = true;
            SortTypeInjector sortTypeInjector = (SortTypeInjector) generatedComponent();
            ((SortTypeDialog) this).dataFormatter = ((FragmentComponentImpl) sortTypeInjector).activityComponent.getSingletonComponent().locationFormatter();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Same one-time assignment as in the Activity overload, so whichever overload runs first
        // does it.
        if (!this.injected) {
            this.injected = true;
            SortTypeInjector sortTypeInjector = (SortTypeInjector) generatedComponent();
            ((SortTypeDialog) this).dataFormatter = ((FragmentComponentImpl) sortTypeInjector).activityComponent.getSingletonComponent().locationFormatter();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the wrapper around this fragment as their context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The outer null test skips locking once created; the inner one prevents two managers when
        // the first calls race.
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
        // Null results only while the host context is null and contextChecked is false; otherwise
        // the wrapper is returned, built if needed.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    public final void ensureContextWrapper() {
        // Kept once made; contextChecked takes
        // FragmentGetContextFix.isFragmentGetContextFixDisabled for the host context.
        if (this.contextWrapper == null) {
            this.contextWrapper = new ComponentContextWrapper(super.getContext(), this);
            this.contextChecked = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
