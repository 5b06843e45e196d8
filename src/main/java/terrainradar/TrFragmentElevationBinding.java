/*
 * Gives the elevation screen typed fields for the views of its layout; no variable or observable
 * field is bound. The static table assigns each view id a slot, mapBindings collects the views by
 * those slots, and the constructor stores the views it is given. A single dirtyFlags word tracks
 * pending work: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package terrainradar;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.quanoria.android.apps.terrain.radar.lib.android.R;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;

/**
 * Binding of the terrain radar library's tr_fragment_elevation layout. The library's
 * DataBinderMapperImpl maps the views by slot and builds it; the layout binds no expressions, the
 * screen (ElevationFragment) sets the views.
 */
public class TrFragmentElevationBinding extends ViewDataBinding {

    // view id -> slot; slot 0 is the root, found by its layout tag
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The number is the view's index in the array mapBindings returns; slots absent from this
        // table get no lookup by id.
        viewsWithIds.put(R.id.elevation_summary, 1);
        viewsWithIds.put(R.id.elevation_location, 2);
        viewsWithIds.put(R.id.elevation_share_button, 3);
        viewsWithIds.put(R.id.elevation_header, 5);
        viewsWithIds.put(R.id.elevation_chart_layout, 6);
        viewsWithIds.put(R.id.elevation_status, 7);
        viewsWithIds.put(R.id.elevation_chart, 9);
        viewsWithIds.put(R.id.elevation_distance_slider, 11);
        viewsWithIds.put(R.id.elevation_bearing_slider, 13);
        viewsWithIds.put(R.id.elevation_auto_rotate, 14);
        viewsWithIds.put(R.id.elevation_compass_layout, 17);
        viewsWithIds.put(R.id.elevation_compass, 18);
        viewsWithIds.put(R.id.elevation_error_layout, 25);
        viewsWithIds.put(R.id.elevation_error_text, 26);
        viewsWithIds.put(R.id.elevation_download_progress, 27);
        viewsWithIds.put(R.id.elevation_retry_button, 28);
    }

    public final MaterialButton button28;
    public final CompactCompassView compactCompassView;
    public final TextView textView2;
    public final TextView textView1;
    public final Slider slider11;
    public final ConstraintLayout layout6;
    public final LinearProgressIndicator progressIndicator;
    public final TextView textView7;
    public final ElevationChart chart;
    public final ConstraintLayout layout5;
    public final View view8;
    public final ImageButton imageButton3;
    public final MaterialButton button21;
    public final ConstraintLayout layout4;
    public final ImageButton imageButton16;
    public final MapView mapView;
    public final MaterialCheckBox checkBox;
    public final Slider slider13;
    public final MaterialButton button24;
    public final ConstraintLayout rootLayout;

    /**
     * Starting at -1 sets every bit, so a new binding counts as pending until executeBindings
     * first runs and clears it to 0.
     */
    public long dirtyFlags = -1L;

    public TrFragmentElevationBinding(View root, MaterialButton button28, CompactCompassView compactCompassView,
            TextView textView2, TextView textView1, Slider slider11, ConstraintLayout layout6,
            LinearProgressIndicator progressIndicator, TextView textView7, ElevationChart chart,
            ConstraintLayout layout5, View view8, ImageButton imageButton3, MaterialButton button21,
            ConstraintLayout layout4, ImageButton imageButton16, MapView mapView, MaterialCheckBox checkBox,
            Slider slider13, MaterialButton button24, ConstraintLayout rootLayout) {
        // Null component and zero observable local fields, which is why onFieldChange never has a
        // field to react to.
        super(null, root, 0);
        this.button28 = button28;
        this.compactCompassView = compactCompassView;
        this.textView2 = textView2;
        this.textView1 = textView1;
        this.slider11 = slider11;
        this.layout6 = layout6;
        this.progressIndicator = progressIndicator;
        this.textView7 = textView7;
        this.chart = chart;
        this.layout5 = layout5;
        this.view8 = view8;
        this.imageButton3 = imageButton3;
        this.button21 = button21;
        this.layout4 = layout4;
        this.imageButton16 = imageButton16;
        this.mapView = mapView;
        this.checkBox = checkBox;
        this.slider13 = slider13;
        this.button24 = button24;
        this.rootLayout = rootLayout;
    }

    public static TrFragmentElevationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates through DataBindingUtil so the registered mapper builds this class; root may be
        // null, and attachToRoot is passed on unchanged.
        return DataBindingUtil.inflate(inflater, R.layout.tr_fragment_elevation, root, attachToRoot);
    }

    /** The views of [root] by slot, as the library's DataBinderMapperImpl reads them. */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        // Null component and null includes: the layout has no included layouts whose views need
        // their own slots.
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 8 alone, so hasPendingBindings returns true again; the lock keeps this
            // write and the reads in hasPendingBindings and executeBindings consistent across
            // threads.
            dirtyFlags = 256L;
        }
        // Requested after the flag is set, so the scheduled pass finds pending work.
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
        // No variable id belongs to this layout, so every set is refused and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, running the bindings only resets the flags, after
            // which hasPendingBindings returns false until invalidateAll runs again.
            dirtyFlags = 0L;
        }
    }
}
