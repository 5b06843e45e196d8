/*
 * Holds the filter layout's views as fields, taken from the inflated tree; the layout declares no
 * variables and binds nothing. The static viewsWithIds table assigns each view id a slot in the
 * array that mapBindings returns. The constructor receives views from those slots as its
 * arguments. inflate passes the layout to ViewDataBinding.inflateInternal and casts the result to
 * this class. dirtyFlags only records whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it, each under the binding's own lock.
 */
package valnonix;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.quanoria.android.apps.gps.filter.lib.android.R;

/**
 * Binding of the gps filter library's gps_filter_fragment_filter layout (FilterFragment). The
 * library's DataBinderMapperImpl maps the views (slots by viewsWithIds) and builds it; the layout
 * binds no expressions.
 */
public class ValnoNixFragmentFilterBinding extends ViewDataBinding {

    // view id -> slot; slot 0 is the root, found by its layout tag
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 to 25 because slot 0 is the root, so an array filled from this table
        // needs at least 26 places. The titles, the input layouts, filterScroll, filterContent and
        // cancelButton get slots but have no field in this class.
        viewsWithIds.put(R.id.filterScroll, 1);
        viewsWithIds.put(R.id.filterContent, 2);
        viewsWithIds.put(R.id.searchTitle, 3);
        viewsWithIds.put(R.id.searchLayout, 4);
        viewsWithIds.put(R.id.searchText, 5);
        viewsWithIds.put(R.id.fromDateText, 6);
        viewsWithIds.put(R.id.altitudeFromLayout, 7);
        viewsWithIds.put(R.id.altitudeFromText, 8);
        viewsWithIds.put(R.id.altitudeTitle, 9);
        viewsWithIds.put(R.id.altitudeToLayout, 10);
        viewsWithIds.put(R.id.altitudeToText, 11);
        viewsWithIds.put(R.id.toDateText, 12);
        viewsWithIds.put(R.id.distanceFromLayout, 13);
        viewsWithIds.put(R.id.distanceFromText, 14);
        viewsWithIds.put(R.id.distanceTitle, 15);
        viewsWithIds.put(R.id.distanceToLayout, 16);
        viewsWithIds.put(R.id.distanceToText, 17);
        viewsWithIds.put(R.id.dateTitle, 18);
        viewsWithIds.put(R.id.clearStartDateButton, 19);
        viewsWithIds.put(R.id.cancelButton, 20);
        viewsWithIds.put(R.id.starToEndButton, 21);
        viewsWithIds.put(R.id.applyDateButton, 22);
        viewsWithIds.put(R.id.photoCheckBox, 23);
        viewsWithIds.put(R.id.notificationCheckBox, 24);
        viewsWithIds.put(R.id.filterButton, 25);
    }

    public final TextInputEditText altitudeFromText;

    public final MaterialTextView fromDateText;

    public final TextInputEditText altitudeToText;

    public final MaterialButton clearStartDateButton;

    public final MaterialButton applyDateButton;

    public final MaterialButton starToEndButton;

    public final TextInputEditText distanceFromText;

    public final MaterialTextView toDateText;

    public final TextInputEditText distanceToText;

    public final MaterialCheckBox notificationCheckBox;

    public final MaterialCheckBox photoCheckBox;

    /**
     * filterRoot is the only view field with no entry in viewsWithIds.
     */
    public final ConstraintLayout filterRoot;

    public final TextInputEditText searchText;

    public final MaterialButton filterButton;

    /**
     * -1 sets every bit, so a new binding reports pending bindings until executeBindings first
     * runs.
     */
    public long dirtyFlags = -1L;

    public ValnoNixFragmentFilterBinding(View root, TextInputEditText altitudeFromText, MaterialTextView fromDateText,
            TextInputEditText altitudeToText, MaterialButton clearStartDateButton, MaterialButton applyDateButton,
            MaterialButton starToEndButton, TextInputEditText distanceFromText, MaterialTextView toDateText,
            TextInputEditText distanceToText, MaterialCheckBox notificationCheckBox, MaterialCheckBox photoCheckBox,
            ConstraintLayout filterRoot, TextInputEditText searchText, MaterialButton filterButton) {
        // A null component and zero local fields, so the binding observes nothing; this is why
        // onFieldChange never has a field to handle.
        super(null, root, 0);
        this.altitudeFromText = altitudeFromText;
        this.fromDateText = fromDateText;
        this.altitudeToText = altitudeToText;
        this.clearStartDateButton = clearStartDateButton;
        this.applyDateButton = applyDateButton;
        this.starToEndButton = starToEndButton;
        this.distanceFromText = distanceFromText;
        this.toDateText = toDateText;
        this.distanceToText = distanceToText;
        this.notificationCheckBox = notificationCheckBox;
        this.photoCheckBox = photoCheckBox;
        this.filterRoot = filterRoot;
        this.searchText = searchText;
        this.filterButton = filterButton;
    }

    /** The views of [root] by slot, as the library's DataBinderMapperImpl reads them. */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        // Passes a null component and no include table, so views are placed only through
        // viewsWithIds and the root's tag.
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
    }

    @NonNull
    public static ValnoNixFragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The cast succeeds only if the data binding mapper builds this class for
        // gps_filter_fragment_filter; any other class makes it throw ClassCastException.
        return (ValnoNixFragmentFilterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.gps_filter_fragment_filter,
                root, attachToRoot, null);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as due; 2 is the only bit this class sets after
            // construction.
            dirtyFlags = 2L;
        }
        // requestRebind schedules executeBindings, which resets the flags to 0.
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
        // The layout has no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind, since nothing is set on the views.
            dirtyFlags = 0L;
        }
    }
}
