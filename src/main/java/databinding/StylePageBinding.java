/*
 * Holds one page of the style pager: a frame root with a single drawable style view. bind checks
 * for that view inline and throws a NullPointerException naming its resource when the view is
 * absent. inflate builds the page and binds it. The lifecycle owner is only stored and returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.melralor.gps.location.R;
import com.quanoria.android.apps.text.photo.lib.android.ui.drawable.DrawableViewImpl;

/**
 * Binding of layout/style_page.xml (one page of the text-photo preview's style pager), in the form
 * data binding generates; the layout binds no variables, so the lifecycle owner is only held.
 */
public final class StylePageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final DrawableViewImpl styleView;

    @Nullable
    private LifecycleOwner lifecycleOwner;

    private StylePageBinding(@NonNull FrameLayout rootView, @NonNull DrawableViewImpl styleView) {
        this.rootView = rootView;
        this.styleView = styleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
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
    public static StylePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters while the frame root itself is returned, so bind
        // gets the page root; it is attached only when asked.
        View root = inflater.inflate(R.layout.style_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StylePageBinding bind(@NonNull View rootView) {
        // The lookup is inferred to DrawableViewImpl; a view of another type under this id fails
        // with a ClassCastException instead of the null check.
        DrawableViewImpl styleView = rootView.findViewById(R.id.style_view);
        if (styleView == null) {
            // Builds the error message from the id's full resource name so the missing view can be
            // told apart.
            String missingId = rootView.getResources().getResourceName(R.id.style_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout or the cast throws.
        return new StylePageBinding((FrameLayout) rootView, styleView);
    }
}
