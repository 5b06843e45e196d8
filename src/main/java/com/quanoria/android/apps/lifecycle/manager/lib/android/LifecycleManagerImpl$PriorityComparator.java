package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.lifecycle.o0_2;

import applifecycle.LifecycleManager;

import core.ValuePair;

import priorities.PriorityValues;

import java.util.Comparator;

// Orders listener entries from highest to lowest priority
public final class LifecycleManagerImpl$PriorityComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Priorities are compared as doubles within 0 to 1, as checked on registration. The
        // argument b is passed before a.
        return o0_2.g(PriorityValues.toDouble((LifecycleManager.Priority) ((ValuePair) b).second),
                PriorityValues.toDouble((LifecycleManager.Priority) ((ValuePair) a).second));
    }
}
