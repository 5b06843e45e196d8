/*
 * Looks up the style editor's views in a ConstraintLayout root and keeps them in final fields: a
 * camera preview frame, the drawable canvas, a tool row with its formatting buttons, and a slider
 * with its confirm button. inflate creates the tree and passes it to bind. bind requires every
 * view except the slider container and throws a NullPointerException that names the first absent
 * id. The root is exposed twice, as getRoot() and as rootContainer. The view model and lifecycle
 * owner are only stored and returned; nothing here reads them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;
import com.melralor.gps.location.R;
import com.quanoria.android.apps.text.photo.lib.android.ui.drawable.DrawableViewImpl;

import styleeditor.StyleEditorViewModel;

/**
 * Binding of layout/style_editor.xml (the text-photo style editor), in the form data binding
 * generates; the layout binds no expressions, so the view model and lifecycle owner are only held.
 */
public final class StyleEditorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final FrameLayout cameraPreviewContainer;
    @NonNull
    public final DrawableViewImpl drawableView;
    @NonNull
    public final LinearLayout toolContainer;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton boldButton;
    @NonNull
    public final ImageButton italicButton;
    @NonNull
    public final ImageButton underlineButton;
    @NonNull
    public final ImageButton strikeButton;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final ImageButton doneButton;
    @NonNull
    public final ImageButton alignButton;
    @NonNull
    public final ImageButton duplicateButton;
    @NonNull
    public final ImageButton fontButton;
    @NonNull
    public final ImageButton shadowButton;
    @NonNull
    public final ImageButton sizeButton;
    /**
     * May be null: bind looks this view up with a plain findViewById instead of requireView, so a
     * layout without it still binds, and callers must check before using it.
     */
    @Nullable
    public final FrameLayout toolSliderContainer;
    @NonNull
    public final Slider toolSlider;
    @NonNull
    public final ImageButton doneSliderButton;

    /**
     * Set by callers and returned by getViewModel; no view in this binding is updated from it.
     */
    @Nullable
    private StyleEditorViewModel viewModel;
    @Nullable
    private LifecycleOwner lifecycleOwner;

    private StyleEditorBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cameraPreviewContainer,
            @NonNull DrawableViewImpl drawableView, @NonNull LinearLayout toolContainer,
            @NonNull ImageButton backButton, @NonNull ImageButton boldButton, @NonNull ImageButton italicButton,
            @NonNull ImageButton underlineButton, @NonNull ImageButton strikeButton,
            @NonNull ImageButton deleteButton, @NonNull ImageButton doneButton, @NonNull ImageButton alignButton,
            @NonNull ImageButton duplicateButton, @NonNull ImageButton fontButton,
            @NonNull ImageButton shadowButton, @NonNull ImageButton sizeButton,
            @Nullable FrameLayout toolSliderContainer, @NonNull Slider toolSlider,
            @NonNull ImageButton doneSliderButton) {
        this.rootView = rootView;
        // The root is stored a second time, so rootContainer and getRoot() are the same object.
        this.rootContainer = rootView;
        this.cameraPreviewContainer = cameraPreviewContainer;
        this.drawableView = drawableView;
        this.toolContainer = toolContainer;
        this.backButton = backButton;
        this.boldButton = boldButton;
        this.italicButton = italicButton;
        this.underlineButton = underlineButton;
        this.strikeButton = strikeButton;
        this.deleteButton = deleteButton;
        this.doneButton = doneButton;
        this.alignButton = alignButton;
        this.duplicateButton = duplicateButton;
        this.fontButton = fontButton;
        this.shadowButton = shadowButton;
        this.sizeButton = sizeButton;
        this.toolSliderContainer = toolSliderContainer;
        this.toolSlider = toolSlider;
        this.doneSliderButton = doneSliderButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @Nullable
    public StyleEditorViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable StyleEditorViewModel viewModel) {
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
    public static StyleEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false applies its layout parameters but returns the
        // editor's own root, which bind needs; the view is attached afterwards only if asked.
        View root = inflater.inflate(R.layout.style_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleEditorBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so the first required id missing from the layout
        // throws before later ones are checked. The lookups must follow the constructor's
        // parameter order, because each result is inferred to that parameter's view type and a
        // wrong order would fail with a ClassCastException.
        return new StyleEditorBinding((ConstraintLayout) rootView,
                requireView(rootView, R.id.camera_preview_container), requireView(rootView, R.id.drawable_view),
                requireView(rootView, R.id.tool_container), requireView(rootView, R.id.back_button),
                requireView(rootView, R.id.bold_button), requireView(rootView, R.id.italic_button),
                requireView(rootView, R.id.underline_button), requireView(rootView, R.id.strike_button),
                requireView(rootView, R.id.delete_button), requireView(rootView, R.id.done_button),
                requireView(rootView, R.id.align_button), requireView(rootView, R.id.duplicate_button),
                requireView(rootView, R.id.font_button), requireView(rootView, R.id.shadow_button),
                requireView(rootView, R.id.size_button), rootView.findViewById(R.id.tool_slider_container),
                requireView(rootView, R.id.tool_slider), requireView(rootView, R.id.done_slider_button));
    }

    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The full resource name of the missing id goes into the message, so a layout variant
            // lacking, for example, the font button is named directly.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
