/*
 * Finds the pager and its tab strip in the files_pager layout and holds them next to the linear
 * root. inflate builds the view tree and hands it to bind, which fails fast if either required
 * view is absent. The lifecycle owner is only stored and returned; nothing in the class reads it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melralor.gps.location.R;

/**
 * Binding of layout/files_pager.xml (the screenshot tutorial's pager), in the form data binding
 * generates; the layout binds no variables, so the lifecycle owner is only held.
 */
public final class FilesPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout tabs;

    @Nullable
    private LifecycleOwner lifecycleOwner;

    private FilesPagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @NonNull
    public static FilesPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters, but attach is false so the root itself is
        // returned; adding it afterwards lets bind receive the layout root rather than the parent.
        View root = inflater.inflate(R.layout.files_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilesPagerBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; the pager is checked before the tabs, so with both
        // missing the message names the pager.
        return new FilesPagerBinding((LinearLayout) rootView, requireView(rootView, R.id.view_pager),
                requireView(rootView, R.id.tabs));
    }

    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName gives the id's full resource name, so the message identifies which
            // required view is missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
