/*
 * Resolves the connection guide item layout to its generated IssueRowBinding. layoutIds maps the
 * layout resource ID to a local case number. The root view's tag is then checked against the
 * variant-0 tag, the five bound views are collected by index, and the new binding is registered on
 * the root view before a rebind is requested. InnerLayoutIdLookup answers the reverse query, from
 * that tag string back to the same layout ID.
 */
package com.quanoria.android.apps.gps.connection.guide.lib.android;

import app.R;
import issueview.IssueRowBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.location.altitude.impl.proto.J;
import androidx.core.widget.ContentLoadingProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Starts at 1 because SparseIntArray.get yields 0 for unknown keys, and 0 is read as "not
   * handled here".
   */
  private static final int LAYOUT_GPSCONNECTIONGUIDEITEM = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.gps_connection_guide_item, LAYOUT_GPSCONNECTIONGUIDEITEM);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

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
   * Returns null for layout IDs outside layoutIds. It throws if a known layout's root view has no
   * tag or carries the wrong one.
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
                case  LAYOUT_GPSCONNECTIONGUIDEITEM: {
          if ("layout/gps_connection_guide_item_0".equals(tag)) {
            // collect the layout's views by binding index
            Object[] bindings = IssueRowBinding.mapBindings(view, 5, IssueRowBinding.viewsWithIds);
            // Slot 0 is the root ConstraintLayout and slots 1 to 4 are its children, which matches
            // the count of 5 given to mapBindings. The constructor takes them in its own order,
            // starting with slot 3.
            IssueRowBinding binding = new IssueRowBinding(view, (TextView) bindings[3],
                (Button) bindings[4], (ConstraintLayout) bindings[0], (ImageView) bindings[1],
                (ContentLoadingProgressBar) bindings[2]);
            // -1L sets every bit; the lock below replaces it with 1L just before invalidateAll.
            binding.dirtyFlags = -1L;
            // mapBindings used the label's tag to find it, and that tag is cleared now.
            binding.label.setTag(null);
            // register the binding on its root view
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            // Called only after the binding is attached to the root view under R.id.dataBinding.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for gps_connection_guide_item is invalid. Received: "));
        }
          }
    }
    return null;
  }

  /**
   * Returns "_all" for ID 0 and null for any other ID.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Null or unknown tags yield 0; the ternary avoids unboxing a missing entry.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key equals the tag accepted in getDataBinder, so getLayoutId for that tag returns the
      // same layout ID that layoutIds maps to case 1.
      sKeys.put("layout/gps_connection_guide_item_0", app.R.layout.gps_connection_guide_item);
    }
  }
}
