package app.inject;

import androidx.fragment.app.Fragment;

import app.dialogs.ButtonRowBinder;
import app.dialogs.LocationSettingsUiBinder;
import app.dialogs.LocationSyncManager;
import app.dialogs.MainViewActionBinder;
import app.dialogs.MergeResultBinder;
import app.dialogs.PermissionResultWatcher;
import app.dialogs.RadiusSettingsInjector;
import app.dialogs.SettingsMarker;
import app.dialogs.SortTypeInjector;
import dagger.hilt.internal.GeneratedComponent;
import di.ActivityComponentImpl;

/**
 * Component of one dialog fragment. The dialogs it serves inject nothing, so it only carries the
 * entry-point types their bases cast it to.
 */
public final class FragmentComponentImpl implements LocationSyncManager, LocationSettingsUiBinder, MainViewActionBinder,
        SettingsMarker, ButtonRowBinder, MergeResultBinder, PermissionResultWatcher, RadiusSettingsInjector,
        SortTypeInjector, GeneratedComponent {
    public final ActivityComponentImpl activityComponent;
    public final Fragment fragment;

    public FragmentComponentImpl(ActivityComponentImpl activityComponent, Fragment fragment) {
        this.activityComponent = activityComponent;
        this.fragment = fragment;
    }
}
