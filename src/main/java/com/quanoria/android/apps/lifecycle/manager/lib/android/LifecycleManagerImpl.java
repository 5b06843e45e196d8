/*
 * Tracks live activities and runs prioritized app-start listeners against the most recent one. The
 * constructor reads an app id from manifest meta-data and registers the manager for activity
 * lifecycle callbacks. Those callbacks keep activityRefs as weak references in creation order and
 * notify the activity-created listeners. Each run of l sorts the listeners added through
 * addAppStartListener by priority and asks each in turn until one returns something other than
 * NoAction. When that result leaves a pending result, the AppStart keeps the later listeners that
 * need it and stays in currentAppStart until its finish callback clears it, which blocks a repeat
 * run for the same activity.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.h_2;

import applifecycle.AppStart;
import applifecycle.LifecycleManager;
import applifecycle.SharedPreferenceImpl;
import applifecycle.WrappedAppStartListener;

import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.IterableUtils;
import collections.ListUtils;

import core.Outcome;
import core.UnitValue;
import core.ValuePair;
import core.ValueTriple;

import functions.NoArgFunction;

import outcomes.OutcomeFactory;

import priorities.PriorityValues;

import reflection.ClassReference;

import runtime.Equality;
import runtime.KotlinClasses;
import runtime.LambdaBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class LifecycleManagerImpl implements LifecycleManager, Application.ActivityLifecycleCallbacks,
        h_2 {
    public static LifecycleManagerImpl instance;
    /**
     * Each entry pairs a wrapped listener with the priority it was added with; l sorts the entries
     * afresh on every run.
     */
    public final HashSet<ValuePair<LifecycleManager.OnAppStartListener, LifecycleManager.Priority>> appStartListeners;
    public final HashSet<LifecycleManager.OnActivityCreatedListener> activityCreatedListeners;
    /**
     * l checks the current activity's class reference against this set; a match logs a message and
     * skips app start.
     */
    public final HashSet<ClassReference<?>> disabledActivityClasses;
    /**
     * New references are appended, so the last live FragmentActivity in the list is the most
     * recently created one that is still alive. Cleared references stay here until some activity
     * is destroyed and the filter sweeps them out.
     */
    public final LinkedList<WeakReference<Activity>> activityRefs;
    public final Context context;
    public final LifecycleOwner processLifecycleOwner;
    /**
     * Set only when the winning listener reports DisplayingDataWithPendingResult. It is cleared by
     * AppStartFinished, or at the start of the next l run that gets past the unfinished check.
     */
    public AppStart currentAppStart;
    /**
     * One-shot flag: if it is set when l runs, it is reset and that single app start is skipped.
     */
    public boolean appStartCanceled;
    public final String appId;

    public LifecycleManagerImpl(Application application) {
        Context applicationContext = application.getApplicationContext();
        this.context = applicationContext;
        // The app id is read from the manifest meta-data; any failure counts as a missing value
        Object appIdOrFailure;
        // An unknown package or a null metaData bundle throws inside this try. The catch turns any
        // Throwable into a failure outcome, which then maps to null, so those cases and an absent
        // key all end in IllegalArgumentException.
        try {
            appIdOrFailure = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID");
        } catch (Throwable e) {
            appIdOrFailure = OutcomeFactory.createFailure(e);
        }
        String appId = (String) (appIdOrFailure instanceof Outcome.Failure ? null : appIdOrFailure);
        if (appId == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        this.appId = appId;
        ProcessLifecycleOwner processOwner = ProcessLifecycleOwner.w;
        this.processLifecycleOwner = processOwner;
        this.appStartListeners = new HashSet<>();
        this.activityRefs = new LinkedList<>();
        this.activityCreatedListeners = new HashSet<>();
        this.disabledActivityClasses = new HashSet<>();
        // Only activities created after this registration reach onActivityCreated and are tracked.
        application.registerActivityLifecycleCallbacks(this);
        ((ProcessLifecycleOwner) processLifecycleOwner).t.a(this);
    }

    // Clears the running app start once it has finished
    private final class AppStartFinished extends LambdaBase implements NoArgFunction {
        public AppStartFinished() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Installed as the winning AppStart's onFinished; clearing the field lets a later l
            // run proceed, even for the same activity.
            currentAppStart = null;
            new Date();
            return UnitValue.INSTANCE;
        }
    }

    @Override
    public void addAppStartListener(LifecycleManager.OnAppStartListener onAppStartListener,
                                    LifecycleManager.Priority priority) {
        // The converted priority must lie in the closed range 0 to 1. For example, 1.0 is accepted
        // and 1.5 throws; a NaN value fails both comparisons and throws as well.
        double priorityValue = Double.valueOf(PriorityValues.toDouble(priority)).doubleValue();
        if (!(priorityValue >= 0.0 && priorityValue <= 1.0)) {
            throw new IllegalArgumentException("Priority has to be between 0 and 1".toString());
        }
        // The stored first element is a new WrappedAppStartListener around the caller's listener,
        // not the caller's object itself.
        appStartListeners.add(new ValuePair<>(new WrappedAppStartListener(onAppStartListener), priority));
    }

    public LifecycleManager.SharedPreference createSharedPreference(String key, Long maxSizeMB,
                                                                     Integer cleanupPercentage, Long diskMinSize) {
        // Every preference created here shares the one private file lifecycle-lib-android; the key
        // and the limits are passed unchanged to SharedPreferenceImpl.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("lifecycle-lib-android",
                Context.MODE_PRIVATE);
        return new SharedPreferenceImpl(sharedPreferences, key, maxSizeMB, cleanupPercentage, diskMinSize);
    }

    @Override
    public void b(LifecycleOwner owner) {
    }

    @Override
    public void c(LifecycleOwner owner) {
    }

    @Override
    public void d(LifecycleOwner owner) {
    }

    @Override
    public void j(LifecycleOwner owner) {
    }

    @Override
    public void p(LifecycleOwner owner) {
    }

    @Override
    public void l(LifecycleOwner owner) {
        // An unfinished start for the current activity blocks a new one. For example, if a start
        // is still pending for activity A and A is current, l only logs a message; if B is now
        // current, the old start is discarded and the checks go on.
        AppStart previousAppStart = this.currentAppStart;
        String message;
        if (previousAppStart != null && Equality.areEqual(previousAppStart.activity, getCurrentActivity())) {
            message = ArrayUtils.joinToString(new Object[]{"Not calling app start - previous app start not finished"},
                    " ", null, null, 0, null, null, 62);
        } else {
            ValueTriple startedListener = null;
            // Clearing the field before the remaining checks means a canceled or skipped run also
            // forgets any earlier unfinished start.
            this.currentAppStart = null;
            if (this.appStartCanceled) {
                this.appStartCanceled = false;
                message = ArrayUtils.joinToString(new Object[]{"Not calling app start - app start canceled"},
                        " ", null, null, 0, null, null, 62);
            } else {
                FragmentActivity currentActivity = getCurrentActivity();
                if (currentActivity == null) {
                    message = ArrayUtils.joinToString(new Object[]{"Not calling app start - no current activity"},
                            " ", null, null, 0, null, null, 62);
                } else {
                    if (!disabledActivityClasses.contains(KotlinClasses.of(currentActivity.getClass()))) {
                        Iterable sortedListeners = IterableUtils.sortedWith(appStartListeners,
                                new LifecycleManagerImpl$PriorityComparator<>());
                        // The first listener that takes an action wins
                        for (ValuePair entry : (Iterable<ValuePair>) sortedListeners) {
                            // A fresh AppStart is built for each listener asked; only the winner's
                            // AppStart is kept, inside the triple.
                            AppStart appStart = new AppStart(currentActivity);
                            LifecycleManager.AppStartResult actionResult =
                                    ((LifecycleManager.OnAppStartListener) entry.first).onAppStart(currentActivity,
                                            appStart.resultCallback);
                            Log.d("halo_lifecycle_lib",
                                    ArrayUtils.joinToString(new Object[]{"executing", entry.first, "with result",
                                            actionResult}, " ", null, null, 0, null, null, 62));
                            // NoAction moves on to the next listener; any other result ends the
                            // loop, so listeners of lower priority are not asked.
                            if (actionResult != LifecycleManager.AppStartResult.NoAction) {
                                startedListener = new ValueTriple<>(entry.first, actionResult, appStart);
                                break;
                            }
                        }
                        // Only DisplayingDataWithPendingResult keeps an AppStart. Any other
                        // result, or no winner at all, leaves currentAppStart null and logs
                        // nothing.
                        if (startedListener != null
                                && startedListener.second == LifecycleManager.AppStartResult.DisplayingDataWithPendingResult) {
                            ArrayList appStartListener = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedListeners, 10));
                            for (ValuePair entry : (Iterable<ValuePair>) sortedListeners) {
                                appStartListener.add((LifecycleManager.OnAppStartListener) entry.first);
                            }
                            int indexOfActionResult = appStartListener.indexOf(startedListener.first);
                            // Lower-priority listeners that wait for the pending result
                            ArrayList needPendingResult = new ArrayList<>();
                            for (Object element : sortedListeners) {
                                ValuePair candidate = (ValuePair) element;
                                ArrayList listenerOrder = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedListeners, 10));
                                for (ValuePair entry : (Iterable<ValuePair>) sortedListeners) {
                                    listenerOrder.add((LifecycleManager.OnAppStartListener) entry.first);
                                }
                                // For example, with sorted listeners X, Y and Z where X wins, Y
                                // and Z are kept only if their priority is a NeedsPendingResult
                                // instance; listeners ahead of the winner never qualify.
                                if (listenerOrder.indexOf(candidate.first) > indexOfActionResult
                                        && candidate.second instanceof LifecycleManager.Priority.NeedsPendingResult) {
                                    needPendingResult.add(element);
                                }
                            }
                            ArrayList pendingListeners = new ArrayList<>(CollectionUtils.sizeOrDefault(needPendingResult, 10));
                            for (ValuePair entry : (ArrayList<ValuePair>) needPendingResult) {
                                pendingListeners.add((LifecycleManager.OnAppStartListener) entry.first);
                            }
                            AppStart appStart = (AppStart) startedListener.third;
                            AppStartFinished onFinished = new AppStartFinished();
                            appStart.onFinished = onFinished;
                            appStart.pendingListeners = new ArrayList<>(pendingListeners);
                            appStart.start();
                            // Recording the start lets the next l run see it as unfinished for
                            // this activity until AppStartFinished clears it.
                            this.currentAppStart = appStart;
                        } else {
                            new Date();
                        }
                        // Returns without the final log; every path that does reach the end has
                        // set a skip message.
                        return;
                    }
                    message = ArrayUtils.joinToString(new Object[]{"Not calling app start - activity (" + currentActivity
                            + ") disabled from app start"}, " ", null, null, 0, null, null, 62);
                }
            }
        }
        Log.d("halo_lifecycle_lib", message);
    }

    /**
     * Returns the last entry in activityRefs whose referent is a still-alive FragmentActivity. For
     * example, refs to A, B and C, where A is a FragmentActivity, B is a plain Activity and C has
     * been cleared, give A; if no such entry remains, the result is null.
     */
    public FragmentActivity getCurrentActivity() {
        ArrayList liveActivities = new ArrayList<>();
        for (WeakReference<Activity> reference : this.activityRefs) {
            Object referent = reference.get();
            FragmentActivity activity;
            if (referent instanceof FragmentActivity) {
                activity = (FragmentActivity) referent;
            } else {
                activity = null;
            }
            if (activity == null) {
                continue;
            }
            liveActivities.add(activity);
        }
        return (FragmentActivity) IterableUtils.lastOrNull(liveActivities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every activity is tracked, but only FragmentActivity instances reach the created
        // listeners, which a HashSet iterates in no defined order.
        this.activityRefs.add(new WeakReference<>(activity));
        FragmentActivity fragmentActivity;
        if (activity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) activity;
        } else {
            fragmentActivity = null;
        }
        if (fragmentActivity == null) {
            return;
        }
        Iterator<LifecycleManager.OnActivityCreatedListener> iterator = this.activityCreatedListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onActivityCreated(fragmentActivity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // One pass removes the destroyed activity's reference together with any references that
        // were already cleared.
        ListUtils.removeAll(this.activityRefs, new LifecycleManagerImpl$ActivityRefFilter(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
