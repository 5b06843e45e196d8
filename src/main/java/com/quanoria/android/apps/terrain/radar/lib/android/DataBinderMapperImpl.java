/*
 * Provides the elevation fragment's generated binding and lists the other mappers this one depends
 * on. getDataBinder translates the layout resource ID through layoutIds, requires the root view's
 * variant-0 tag and gathers 29 indexed views with mapBindings. From those views it builds a
 * TrFragmentElevationBinding, which is then attached to the root view and invalidated.
 * collectDependencies returns five mappers, among them the compass and connection guide mappers of
 * those packages, for the runtime to merge with this one. The nested lookup classes translate BR
 * IDs to names and the layout tag back to its layout ID.
 */
package com.quanoria.android.apps.terrain.radar.lib.android;

import terrainradar.TrFragmentElevationBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.location.altitude.impl.proto.J;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Nonzero because SparseIntArray.get returns 0 for layout IDs it does not hold.
   */
  private static final int LAYOUT_TRFRAGMENTELEVATION = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // R is this package's own class here, since none is imported.
    layoutIds.put(R.layout.tr_fragment_elevation, LAYOUT_TRFRAGMENTELEVATION);
  }

  /**
   * Returns five mappers, matching the list's initial capacity: the base adapters mapper and four
   * from sibling library packages. The data binding runtime merges them with this one.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.compass.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.connection.guide.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.tutorial.lib.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * An empty array returns null. Otherwise a known layout still needs a tagged first view, and
   * null follows that check.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns null for layout IDs outside layoutIds. A known layout with an untagged root throws
   * RuntimeException, and one with a wrong tag throws IllegalArgumentException.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
                case  LAYOUT_TRFRAGMENTELEVATION: {
          // Only variant 0 of the elevation layout is accepted.
          if ("layout/tr_fragment_elevation_0".equals(tag)) {
            Object viewsWithIds = TrFragmentElevationBinding.viewsWithIds;
            // collect the layout's views by binding index
            Object[] bindings = TrFragmentElevationBinding.mapBindings(view, 29, TrFragmentElevationBinding.viewsWithIds);
            // Slot 0 is the root ConstraintLayout and 28 is the highest index read, hence the
            // count of 29. The slots mix Material and platform widgets, with the ElevationChart at
            // 9 and the MapView at 15.
            MaterialButton button28 = (MaterialButton) bindings[28];
            CompactCompassView compactCompassView = (CompactCompassView) bindings[18];
            TextView textView2 = (TextView) bindings[2];
            ConstraintLayout layout17 = (ConstraintLayout) bindings[17];
            TextView textView1 = (TextView) bindings[1];
            ImageView imageView10 = (ImageView) bindings[10];
            Slider slider11 = (Slider) bindings[11];
            ConstraintLayout layout6 = (ConstraintLayout) bindings[6];
            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) bindings[27];
            TextView textView7 = (TextView) bindings[7];
            TextView textView26 = (TextView) bindings[26];
            ElevationChart elevationChart = (ElevationChart) bindings[9];
            ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
            Guideline guideline22 = (Guideline) bindings[22];
            TextView textView23 = (TextView) bindings[23];
            ConstraintLayout layout25 = (ConstraintLayout) bindings[25];
            View view8 = (View) bindings[8];
            ImageButton imageButton3 = (ImageButton) bindings[3];
            MaterialButton button21 = (MaterialButton) bindings[21];
            ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
            Guideline guideline19 = (Guideline) bindings[19];
            MaterialTextView materialTextView20 = (MaterialTextView) bindings[20];
            ImageButton imageButton16 = (ImageButton) bindings[16];
            MapView mapView = (MapView) bindings[15];
            MaterialCheckBox checkBox = (MaterialCheckBox) bindings[14];
            ImageView imageView12 = (ImageView) bindings[12];
            Slider slider13 = (Slider) bindings[13];
            MaterialButton button24 = (MaterialButton) bindings[24];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            // Arguments follow the constructor's own order, not slot order: button28 comes first
            // and rootLayout last.
            TrFragmentElevationBinding binding = new TrFragmentElevationBinding(view, button28, compactCompassView,
                textView2, textView1, slider11, layout6, progressIndicator, textView7, elevationChart, layout5,
                view8, imageButton3, button21, layout4, imageButton16, mapView, checkBox, slider13, button24,
                rootLayout);
            // -1L sets all 64 bits; the lock below replaces it with 256L, the single bit 1 << 8.
            binding.dirtyFlags = -1L;
            // mapBindings found these eight views through their tags, which are cleared now that
            // the binding holds the views.
            binding.button28.setTag(null);
            binding.compactCompassView.setTag(null);
            binding.textView1.setTag(null);
            binding.layout6.setTag(null);
            binding.textView7.setTag(null);
            binding.layout5.setTag(null);
            binding.imageButton3.setTag(null);
            binding.slider13.setTag(null);
            // register the binding on its root view
            view.setTag(R.id.dataBinding, binding);
            // The write happens under the binding's own monitor, so other code synchronizing on
            // the binding cannot interleave with it.
            synchronized (binding) {
              binding.dirtyFlags = 256L;
            }
            // Called last, once the binding is reachable from the root view through
            // R.id.dataBinding.
            binding.invalidateAll();
            return binding;
          }
          // Reached for any tag other than the variant-0 string, for example one ending in _1.
          throw new IllegalArgumentException(J.l(tag, "The tag for tr_fragment_elevation is invalid. Received: "));
        }
          }
    }
    // Reached when layoutIds returned 0 for the given ID.
    return null;
  }

  /**
   * Returns "_all" for BR ID 0 and null for any other ID.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A null tag returns 0. An unknown tag also returns 0 because the ternary avoids unboxing a
   * missing entry.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder classes load on first access, so each table is filled the first time its lookup method
   * runs.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key matches the tag checked in getDataBinder, so getLayoutId maps that tag straight
      // back to the elevation layout's ID.
      sKeys.put("layout/tr_fragment_elevation_0", app.R.layout.tr_fragment_elevation);
    }
  }
}
