/*
 * Finds the text-photo preview's views in a ConstraintLayout root: the camera and file preview
 * frames, the style pager, the list of similar styles, the style name and the control buttons.
 * inflate creates the tree and hands it to bind, and every view is required, so any absent id
 * throws a NullPointerException that names it. The view model and lifecycle owner are held for
 * callers only, since no view is updated from them. The binding keeps no flags and offers no
 * rebind hooks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melralor.gps.location.R;

import app.textphoto.TextPhotoBaseViewModel;

/**
 * Binding of layout/style_preview.xml (the text-photo preview), in the form data binding
 * generates; the layout binds no expressions, so the view model and lifecycle owner are only held.
 */
public final class StylePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout cameraPreviewContainer;
    @NonNull
    public final FrameLayout filePreviewContainer;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final RecyclerView similarStylesList;
    @NonNull
    public final ImageButton changeStyleButton;
    @NonNull
    public final ImageButton flipCameraButton;
    @NonNull
    public final ImageButton changeMediaButton;
    @NonNull
    public final ImageButton changeCameraModeButton;
    @NonNull
    public final ImageButton cyclePresetsButton;
    @NonNull
    public final ImageButton shutterButton;
    @NonNull
    public final TextView styleName;

    /**
     * Stored by setViewModel and returned by getViewModel; nothing in the binding reads it.
     */
    @Nullable
    private TextPhotoBaseViewModel viewModel;
    /**
     * Held only; the layout has nothing that observes a lifecycle through it.
     */
    @Nullable
    private LifecycleOwner lifecycleOwner;

    private StylePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cameraPreviewContainer,
            @NonNull FrameLayout filePreviewContainer, @NonNull ViewPager2 pager, @NonNull ImageButton closeButton,
            @NonNull RecyclerView similarStylesList, @NonNull ImageButton changeStyleButton,
            @NonNull ImageButton flipCameraButton, @NonNull ImageButton changeMediaButton,
            @NonNull ImageButton changeCameraModeButton, @NonNull ImageButton cyclePresetsButton,
            @NonNull ImageButton shutterButton, @NonNull TextView styleName) {
        this.rootView = rootView;
        this.cameraPreviewContainer = cameraPreviewContainer;
        this.filePreviewContainer = filePreviewContainer;
        this.pager = pager;
        this.closeButton = closeButton;
        this.similarStylesList = similarStylesList;
        this.changeStyleButton = changeStyleButton;
        this.flipCameraButton = flipCameraButton;
        this.changeMediaButton = changeMediaButton;
        this.changeCameraModeButton = changeCameraModeButton;
        this.cyclePresetsButton = cyclePresetsButton;
        this.shutterButton = shutterButton;
        this.styleName = styleName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @Nullable
    public TextPhotoBaseViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable TextPhotoBaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @NonNull
    public static StylePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against the parent for layout parameters without attaching, so the
        // ConstraintLayout root comes back for bind; attachment follows only when asked.
        View root = inflater.inflate(R.layout.style_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StylePreviewBinding bind(@NonNull View rootView) {
        // All twelve views are required and are looked up left to right, so the first missing id
        // throws before later ones are checked. Each lookup is inferred to the type of its
        // constructor parameter, so the order of these ids must match the parameter order exactly,
        // or a view of the wrong type fails with a ClassCastException. The root must itself be a
        // ConstraintLayout.
        return new StylePreviewBinding((ConstraintLayout) rootView,
                requireView(rootView, R.id.camera_preview_container),
                requireView(rootView, R.id.file_preview_container), requireView(rootView, R.id.pager),
                requireView(rootView, R.id.close_button), requireView(rootView, R.id.similar_styles_list),
                requireView(rootView, R.id.change_style_button), requireView(rootView, R.id.flip_camera_button),
                requireView(rootView, R.id.change_media_button),
                requireView(rootView, R.id.change_camera_mode_button),
                requireView(rootView, R.id.cycle_presets_button), requireView(rootView, R.id.shutter_button),
                requireView(rootView, R.id.style_name));
    }

    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its full resource name for the message, so
            // a missing shutter button, for example, is reported by name rather than by number.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
