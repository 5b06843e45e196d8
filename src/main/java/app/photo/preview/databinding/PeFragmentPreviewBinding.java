/*
 * Holds the views of the photo explorer's page layout and the page's view model for data binding.
 * inflate builds a binding from the pe_fragment_preview layout, and the view model is read back
 * through getVm.
 */
package app.photo.preview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

import app.R;
import app.photo.preview.PreviewViewModel;

/**
 * Binding of the photo explorer's page layout pe_fragment_preview (PhotoViewerFragment): the photo,
 * the reload button and the page's view model.
 */
public abstract class PeFragmentPreviewBinding extends ViewDataBinding {

    @NonNull
    public final PhotoView image;

    @NonNull
    public final ImageButton reloadButton;

    /**
     * Null until a view model is set; getVm hands it back unchanged, so callers must allow null.
     */
    @Bindable
    protected PreviewViewModel mVm;

    /**
     * The photo view and reload button come in already found under _root; the constructor only
     * stores them.
     */
    protected PeFragmentPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PhotoView image, ImageButton reloadButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.reloadButton = reloadButton;
    }

    public abstract void setVm(@Nullable PreviewViewModel vm);

    @Nullable
    public PreviewViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static PeFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // As with LayoutInflater, root may be null only when attachToRoot is false.
        return ViewDataBinding.<PeFragmentPreviewBinding>inflateInternal(inflater, R.layout.pe_fragment_preview, root,
                attachToRoot, null);
    }
}
