/*
 * dirtyFlags is the only state this binding keeps. invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it, each under the binding's lock. The
 * public constructor maps the root into three slots and hands slots 1 and 2 to the base binding as
 * the photo view and the reload button.
 */
package photoexplorer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;

import app.R;
import app.photo.preview.PreviewViewModel;

/**
 * The generated implementation of the pe_fragment_preview binding, built from the layout's root
 * (the photo explorer library's DataBinderMapperImpl). The layout binds no expressions.
 */
public class PeFragmentPreviewBinding extends app.photo.preview.databinding.PeFragmentPreviewBinding {

    // view id -> slot; slot 0 is the root, found by its layout tag
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.reloadButton, 2);
    }

    /**
     * Starts at -1, so the binding counts as pending until the constructor's invalidateAll sets it
     * to 1.
     */
    public long dirtyFlags = -1L;

    public PeFragmentPreviewBinding(View root) {
        this(root, mapBindings(null, root, 3, null, viewsWithIds));
    }

    private PeFragmentPreviewBinding(View root, Object[] bindings) {
        super(null, root, 0, (PhotoView) bindings[1], (ImageButton) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVm(@Nullable PreviewViewModel vm) {
        // Stored without marking the binding dirty or asking for a rebind.
        this.mVm = vm;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
        // Returns false for every variable id, so vm is set only through setVm.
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
