/*
 * Predicate handed to ListUtils.removeAll by LifecycleManagerImpl.onActivityDestroyed. Because
 * cleared references also count as matches, the pass that removes the destroyed activity also
 * sweeps out references to activities that were already collected.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import android.app.Activity;

import functions.OneArgFunction;

import runtime.Equality;
import runtime.LambdaBase;

import java.lang.ref.WeakReference;

// Matches references that were cleared or point at the given activity
public final class LifecycleManagerImpl$ActivityRefFilter extends LambdaBase
        implements OneArgFunction {
    public final Activity activity;

    @Override
    public Object invoke(Object weakActivityReference) {
        WeakReference reference = (WeakReference) weakActivityReference;
        Activity referent = (Activity) reference.get();
        return referent == null || Equality.areEqual(referent, this.activity);
    }

    public LifecycleManagerImpl$ActivityRefFilter(Activity activity) {
        super(1);
        this.activity = activity;
    }
}
