package photoexplorer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

import app.R;

/**
 * Binding of the photo explorer's pe_fragment_preview_sub layout: a photo with its reload button.
 * The library's DataBinderMapperImpl maps the views and builds it; the layout binds no expressions.
 */
public class PeFragmentPreviewSubBinding extends ViewDataBinding {

    // view id -> slot; slot 0 is the root, found by its layout tag
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.photoView, 1);
        viewsWithIds.put(R.id.subReloadButton, 2);
    }

    public final PhotoView photoView;

    public final ImageButton subReloadButton;

    public final ConstraintLayout subContainer;

    public long dirtyFlags = -1L;

    public PeFragmentPreviewSubBinding(View root, PhotoView photoView, ImageButton subReloadButton,
            ConstraintLayout subContainer) {
        super(null, root, 0);
        this.photoView = photoView;
        this.subReloadButton = subReloadButton;
        this.subContainer = subContainer;
    }

    /** The views of [root] by slot, as the library's DataBinderMapperImpl reads them. */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
