/*
 * Resolves Android data-binding objects for this module's ten layouts. A root view's tag string is
 * checked against the expected "layout/<name>_0" value, and the matching binding class is then
 * built. INTERNAL_LAYOUT_ID_LOOKUP turns R.layout ids into the small case numbers the switch uses,
 * while InnerLayoutIdLookup runs the other way, from tag string to R.layout id. Layouts outside
 * these tables fall through to null, and collectDependencies hands the runtime the mappers of
 * library modules so their layouts can be resolved there. Only BR id 0 has a name.
 */
package com.melralor.gps.location;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.location.altitude.impl.proto.J;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.AccountFragmentBinding;
import app.ui.databinding.CompassScreenBinding;
import databinding.ActivityMainBinding;
import app.ui.databinding.MapScreenBinding;
import app.databinding.InfoWindowImageBinding;
import app.databinding.InfoWindowTextBinding;
import app.ui.databinding.SavedItemBinding;
import databinding.SavedSubScreenBinding;
import databinding.SavedTextItemBinding;
import app.ui.databinding.TabScreenBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each R.layout id to a case number from 1 to 10. SparseIntArray.get returns 0 for an id
   * that was never put here, which is why callers treat a value above 0 as a layout belonging to
   * this module.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, 2);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_front, 3);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map, 4);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved, 5);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved_sub, 6);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.maps_info_window_image, 7);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.maps_info_window_raw, 8);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.saved_photo_item, 9);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.saved_text_item, 10);
  }

  /**
   * Builds a new list on each call, with one mapper per library module plus the base adapters
   * mapper. The capacity of 10 matches the ten entries added, and the list returns them in the
   * order they are added.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.auth.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.compass.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.connection.guide.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.filter.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.photo.explorer.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.terrain.radar.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.text.photo.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.tutorial.lib.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles layouts split over several root views. An empty array yields null before any lookup.
   * For a known layout, only the first view's tag is required to be non-null. No binding is built
   * here, and every path that does not throw returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, final View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Builds the binding for a single root view. The layout id picks a case, and then the view's tag
   * must equal the exact string for that layout. For example, R.layout.fragment_map maps to 4 and
   * needs the tag "layout/fragment_map_0" to yield a MapScreenBinding. A known layout with a null
   * tag throws RuntimeException, a wrong tag throws IllegalArgumentException, and an unknown
   * layout id returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

      switch(localizedLayoutId) {
        case  1: {
          // The comparison calls equals on the constant string, so a tag that is not a String
          // simply fails the match and reaches the exception below.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for activity_main is invalid. Received: "));
        }
        case  2: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new AccountFragmentBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_account is invalid. Received: "));
        }
        // fragment_front is bound with CompassScreenBinding, and fragment_saved with
        // TabScreenBinding. The pairing is fixed by these cases and by the tag strings in
        // InnerLayoutIdLookup, so the two must be changed together.
        case  3: {
          if ("layout/fragment_front_0".equals(tag)) {
            return new CompassScreenBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_front is invalid. Received: "));
        }
        case  4: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new MapScreenBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_map is invalid. Received: "));
        }
        case  5: {
          if ("layout/fragment_saved_0".equals(tag)) {
            return new TabScreenBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_saved is invalid. Received: "));
        }
        case  6: {
          if ("layout/fragment_saved_sub_0".equals(tag)) {
            return new SavedSubScreenBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_saved_sub is invalid. Received: "));
        }
        case  7: {
          if ("layout/maps_info_window_image_0".equals(tag)) {
            return new InfoWindowImageBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for maps_info_window_image is invalid. Received: "));
        }
        case  8: {
          if ("layout/maps_info_window_raw_0".equals(tag)) {
            return new InfoWindowTextBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for maps_info_window_raw is invalid. Received: "));
        }
        case  9: {
          if ("layout/saved_photo_item_0".equals(tag)) {
            return new SavedItemBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for saved_photo_item is invalid. Received: "));
        }
        case  10: {
          if ("layout/saved_text_item_0".equals(tag)) {
            // Unlike the other cases, this layout's binding is assembled here. mapBindings walks
            // the view tree and fills an array of 20 slots using
            // SavedTextItemBinding.viewsWithIds. Each slot index read below must match the view's
            // position in that array, and a cast at the wrong index throws ClassCastException.
            Object[] bindings = SavedTextItemBinding.mapBindings(view, 20, SavedTextItemBinding.viewsWithIds);
            TextView textView2 = (TextView) bindings[2];
            TextView textView14 = (TextView) bindings[14];
            TextView textView9 = (TextView) bindings[9];
            TextView textView17 = (TextView) bindings[17];
            Barrier barrier = (Barrier) bindings[19];
            TextView textView8 = (TextView) bindings[8];
            TextView textView16 = (TextView) bindings[16];
            TextView textView7 = (TextView) bindings[7];
            TextView textView15 = (TextView) bindings[15];
            TextView textView4 = (TextView) bindings[4];
            TextView textView3 = (TextView) bindings[3];
            TextView textView1 = (TextView) bindings[1];
            TextView textView6 = (TextView) bindings[6];
            TextView textView5 = (TextView) bindings[5];
            Guideline guideline = (Guideline) bindings[12];
            TextView textView10 = (TextView) bindings[10];
            TextView textView18 = (TextView) bindings[18];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            ImageButton imageButton = (ImageButton) bindings[13];
            TextView textView11 = (TextView) bindings[11];
            // The constructor takes the root view and then thirteen of the slots in a fixed order.
            // Swapping two TextView arguments still compiles but binds the wrong fields.
            SavedTextItemBinding binding = new SavedTextItemBinding(view, textView2, textView9, textView8, textView7,
                textView4, textView3, textView1, textView6, textView5, textView10, rootLayout, imageButton, textView11);
            // All flag bits stay set while the fields are attached. The value is narrowed to 2
            // before invalidateAll() runs.
            binding.dirtyFlags = -1L;
            // Resets to null the tags of the views held by the binding, once the slot array has
            // been built from them.
            binding.textView2.setTag(null);
            binding.textView9.setTag(null);
            binding.textView8.setTag(null);
            binding.textView7.setTag(null);
            binding.textView4.setTag(null);
            binding.textView3.setTag(null);
            binding.textView1.setTag(null);
            binding.textView6.setTag(null);
            binding.textView5.setTag(null);
            binding.textView10.setTag(null);
            binding.rootLayout.setTag(null);
            binding.textView11.setTag(null);
            // the root view keeps its binding under this tag id
            view.setTag(R.id.dataBinding, binding);
            // dirtyFlags is written while holding the binding's monitor. invalidateAll runs only
            // after the root view's tag is set, so the binding is already reachable from the view
            // when it is first invalidated.
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for saved_text_item is invalid. Received: "));
        }
      }
    }
    return null;
  }

  /**
   * Only id 0 is registered, as "_all"; any other id gets null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverses the tag check by turning a "layout/<name>_0" tag into its R.layout id. A null or
   * unknown tag gives 0. For example, "layout/fragment_saved_0" gives R.layout.fragment_saved,
   * while "layout/fragment_saved_1" gives 0.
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
   * Kept in a nested class, so the table is built on the first use of convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds ten entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP. Each key here must also appear
   * as a case string in getDataBinder, or a view carrying that tag cannot be bound.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_front_0", R.layout.fragment_front);
      sKeys.put("layout/fragment_map_0", R.layout.fragment_map);
      sKeys.put("layout/fragment_saved_0", R.layout.fragment_saved);
      sKeys.put("layout/fragment_saved_sub_0", R.layout.fragment_saved_sub);
      sKeys.put("layout/maps_info_window_image_0", R.layout.maps_info_window_image);
      sKeys.put("layout/maps_info_window_raw_0", R.layout.maps_info_window_raw);
      sKeys.put("layout/saved_photo_item_0", R.layout.saved_photo_item);
      sKeys.put("layout/saved_text_item_0", R.layout.saved_text_item);
    }
  }
}
