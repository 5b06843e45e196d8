/*
 * Wraps a layout whose root view is the image itself, so one ImageView serves both as root and as
 * image. bind does no child lookup, so it cannot fail on a missing id, only on a root that is not
 * an ImageView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.melralor.gps.location.R;

/**
 * Binding of layout/image_viewer.xml (one image file), in the form data binding generates; the
 * layout binds no variables, so the lifecycle owner is only held.
 */
public final class ImageViewerBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;
    @NonNull
    public final ImageView image;

    @Nullable
    private LifecycleOwner lifecycleOwner;

    private ImageViewerBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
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
    public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent but without attaching returns the ImageView root itself,
        // which bind needs; it is added to the parent afterwards when asked.
        View root = inflater.inflate(R.layout.image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageViewerBinding bind(@NonNull View rootView) {
        // The image is the layout's root.
        ImageView image = (ImageView) rootView;
        // The same object fills both fields, so getRoot() and image always refer to one view.
        return new ImageViewerBinding(image, image);
    }
}
