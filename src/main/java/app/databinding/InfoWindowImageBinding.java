/*
 * Wraps the inflated maps_info_window_image layout, exposing its LinearLayout root and the
 * ImageView with id image. An instance comes either from the public View constructor or from the
 * static inflate methods, which go through ViewDataBinding.inflateInternal with the default
 * binding component. The binding declares no variables or observed fields, so its overrides run no
 * bindings, report nothing pending and accept no variable.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.melralor.gps.location.R;

/**
 * Binding of layout/maps_info_window_image.xml (the generated form).
 */
public final class InfoWindowImageBinding extends ViewDataBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;

    /** The form the app's data binding mapper makes: the views of the inflated layout by id. */
    public InfoWindowImageBinding(@NonNull View root) {
        // The cast throws ClassCastException if the root is not a LinearLayout, and findViewById
        // returns null when no child has id image.
        this((LinearLayout) root, root.findViewById(R.id.image));
    }

    private InfoWindowImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
        // Zero local field count matches onFieldChange, which never tracks anything.
        super(null, rootView, 0);
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoWindowImageBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is unattached: it has no parent to size against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoWindowImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return ViewDataBinding.<InfoWindowImageBinding>inflateInternal(inflater, R.layout.maps_info_window_image, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that no variable id is known here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
