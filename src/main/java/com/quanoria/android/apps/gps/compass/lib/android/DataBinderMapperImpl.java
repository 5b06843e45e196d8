/*
 * Maps a layout resource ID and its inflated root view to a generated binding for the compass
 * fragment layout. getDataBinder turns the global layout ID into a local case number through
 * layoutIds and requires the root view to carry a tag. It then checks that tag, gathers the child
 * views with mapBindings, builds the binding, attaches it to the root view and requests a rebind.
 * The two nested lookup classes answer BR-ID-to-name and tag-to-layout queries, and each is filled
 * once in a static initializer.
 */
package com.quanoria.android.apps.gps.compass.lib.android;

import app.R;
import compass.FragmentCompassBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.location.altitude.impl.proto.J;

import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so a lookup
   * result of 0 means the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTCOMPASS = 1;

  /**
   * Keys are global layout resource IDs; values are the local case numbers that the switch in
   * getDataBinder selects on.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(2131558481, LAYOUT_FRAGMENTCOMPASS);
  }

  /**
   * The data binding runtime merges the mappers returned here with this one; the only one listed
   * is the base adapters mapper.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles layouts bound from several root views. An empty array returns null before any lookup;
   * otherwise a known layout still needs a tagged first view, and null is returned after that
   * check.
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
   * An ID absent from layoutIds gives 0 and ends at the final return null. A known layout whose
   * root view has no tag throws RuntimeException.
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
                case  LAYOUT_FRAGMENTCOMPASS: {
          // Only the tag of variant 0 of this layout is accepted; any other value, such as a _1
          // suffix, falls through to the IllegalArgumentException below.
          if ("layout/fragment_compass_0".equals(tag)) {
            Object viewsWithIds = FragmentCompassBinding.viewsWithIds;
            // collect the layout's views by binding index
            Object[] bindings = FragmentCompassBinding.mapBindings(view, 14, FragmentCompassBinding.viewsWithIds);
            // The count of 14 passed to mapBindings covers slots 0 to 13, and 13 is the highest
            // index read here; slot 0 holds the root ConstraintLayout.
            Guideline guideline8 = (Guideline) bindings[8];
            MaterialTextView textView12 = (MaterialTextView) bindings[12];
            MaterialTextView textView11 = (MaterialTextView) bindings[11];
            CompassView compassView = (CompassView) bindings[9];
            MaterialTextView textView1 = (MaterialTextView) bindings[1];
            MaterialTextView textView2 = (MaterialTextView) bindings[2];
            MaterialTextView textView13 = (MaterialTextView) bindings[13];
            MaterialTextView textView4 = (MaterialTextView) bindings[4];
            MaterialTextView textView3 = (MaterialTextView) bindings[3];
            MaterialTextView textView10 = (MaterialTextView) bindings[10];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            MaterialTextView textView6 = (MaterialTextView) bindings[6];
            MaterialTextView textView7 = (MaterialTextView) bindings[7];
            MaterialTextView textView5 = (MaterialTextView) bindings[5];
            FragmentCompassBinding binding = new FragmentCompassBinding(view, textView12, compassView, textView1,
                textView2, textView4, textView3, textView10, rootLayout, textView6, textView7, textView5);
            // dirtyFlags is written twice: first -1L, with every bit set, then 4L, the single bit
            // 1 << 2, inside the lock below just before invalidateAll.
            binding.dirtyFlags = -1L;
            // mapBindings found these views through their tags; clearing the tags leaves getTag
            // free on each view once the binding holds it.
            binding.textView12.setTag(null);
            binding.compassView.setTag(null);
            binding.textView1.setTag(null);
            binding.textView2.setTag(null);
            binding.textView3.setTag(null);
            binding.textView10.setTag(null);
            binding.rootLayout.setTag(null);
            binding.textView6.setTag(null);
            // register the binding on its root view
            view.setTag(R.id.dataBinding, binding);
            // The assignment is made under the binding's own monitor, so it cannot interleave with
            // other code that synchronizes on the same binding.
            synchronized (binding) {
              binding.dirtyFlags = 4L;
            }
            // invalidateAll runs last, after the binding is registered on the root view and its
            // flags are set.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for fragment_compass is invalid. Received: "));
        }
          }
    }
    // Reached when layoutIds had no entry and returned 0.
    return null;
  }

  /**
   * Returns the name registered for a BR ID, or null when the SparseArray has no entry; ID 0 gives
   * "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A null tag returns 0 at once. The ternary keeps a missing map entry from being unboxed, which
   * would throw NullPointerException.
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
   * Static holder classes are initialized on first access, so each table is built the first time
   * its lookup method runs.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    static {
    }
  }
}
