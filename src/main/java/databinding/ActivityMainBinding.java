/*
 * Wraps the main activity layout: a linear root holding the toolbar, a fragment container for
 * navigation, a bottom navigation bar and an ad frame. A binding comes either from the public
 * constructor, which looks the views up by id in a root that is already inflated, or from inflate,
 * which inflates activity_main through data binding with its default component. It has no
 * variables and no flags, so every bind hook does nothing and it never reports pending work.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melralor.gps.location.R;

/**
 * Binding of layout/activity_main.xml (the generated form).
 */
public final class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final BottomNavigationView bottomNavigationView;
    @NonNull
    public final FragmentContainerView navHostFragment;
    @NonNull
    public final MaterialToolbar toolbar;

    /** The form the app's data binding mapper makes: the views of the inflated layout by id. */
    public ActivityMainBinding(@NonNull View root) {
        // The root must be a LinearLayout or the cast throws ClassCastException; each view is
        // searched for by id inside that root.
        this((LinearLayout) root, root.findViewById(R.id.ad_container), root.findViewById(R.id.bottom_navigation_view),
                root.findViewById(R.id.nav_host_fragment), root.findViewById(R.id.toolbar));
    }

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull BottomNavigationView bottomNavigationView, @NonNull FragmentContainerView navHostFragment,
            @NonNull MaterialToolbar toolbar) {
        // No component and zero observed fields, since the layout binds no expressions.
        super(null, rootView, 0);
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.bottomNavigationView = bottomNavigationView;
        this.navHostFragment = navHostFragment;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root typed as LinearLayout rather than plain View.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout attributes are not resolved against any container,
        // and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The binding instance is produced by the data binding mapper for R.layout.activity_main,
        // using the default component, and returned as this type.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever bound, so there is never pending work.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
