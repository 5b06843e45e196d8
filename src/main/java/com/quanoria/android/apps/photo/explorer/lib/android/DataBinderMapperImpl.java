/*
 * Serves the photo explorer's two preview layouts to the data binding runtime. layoutIds sends
 * each layout resource ID to case 1 or 2, and getDataBinder checks the root view's variant-0 tag.
 * For the main preview it constructs PeFragmentPreviewBinding from the root alone. For the sub
 * layout it maps three indexed views, builds PeFragmentPreviewSubBinding, attaches it to the root
 * under R.id.dataBinding and invalidates it. The lookup tables translate BR IDs 0 and 1 to names
 * and both tags back to their layout IDs.
 */
package com.quanoria.android.apps.photo.explorer.lib.android;

import app.R;
import photoexplorer.PeFragmentPreviewBinding;
import photoexplorer.PeFragmentPreviewSubBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.location.altitude.impl.proto.J;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PEFRAGMENTPREVIEW = 1;

  /**
   * Case numbers 1 and 2 are nonzero because SparseIntArray.get returns 0 for a missing layout ID.
   */
  private static final int LAYOUT_PEFRAGMENTPREVIEWSUB = 2;

  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.pe_fragment_preview, LAYOUT_PEFRAGMENTPREVIEW);
    layoutIds.put(R.layout.pe_fragment_preview_sub, LAYOUT_PEFRAGMENTPREVIEWSUB);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * An empty array returns null. After the tag check on the first view, null is returned for
   * either layout.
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
   * For example, a root inflated from pe_fragment_preview_sub arrives with that layout's ID, which
   * layoutIds turns into 2 to select the second case; unknown IDs return null.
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
                case  LAYOUT_PEFRAGMENTPREVIEW: {
          if ("layout/pe_fragment_preview_0".equals(tag)) {
            // Unlike the sub layout, this case does no view mapping, flag setup or tag
            // registration here; the binding receives only the root view.
            return new PeFragmentPreviewBinding(view);
          }
          throw new IllegalArgumentException(J.l(tag, "The tag for pe_fragment_preview is invalid. Received: "));
        }
                case  LAYOUT_PEFRAGMENTPREVIEWSUB: {
          if ("layout/pe_fragment_preview_sub_0".equals(tag)) {
            // collect the layout's views by binding index
            Object[] bindings = PeFragmentPreviewSubBinding.mapBindings(view, 3, PeFragmentPreviewSubBinding.viewsWithIds);
            // Slot 0 is the root ConstraintLayout, 1 the PhotoView and 2 the ImageButton, so three
            // slots were requested.
            PeFragmentPreviewSubBinding binding = new PeFragmentPreviewSubBinding(view, (PhotoView) bindings[1],
                (ImageButton) bindings[2], (ConstraintLayout) bindings[0]);
            // Every bit is set here, then replaced inside the lock by 2L, which is 1 << 1, before
            // invalidateAll runs.
            binding.dirtyFlags = -1L;
            // Clears the tag that mapBindings used to find the PhotoView.
            binding.photoView.setTag(null);
            // register the binding on its root view
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            // Runs after the binding is registered on the root view and its flags are set.
            binding.invalidateAll();
            return binding;
          }
          // Any tag other than the sub layout's variant-0 string ends here.
          throw new IllegalArgumentException(J.l(tag, "The tag for pe_fragment_preview_sub is invalid. Received: "));
        }
          }
    }
    return null;
  }

  /**
   * ID 0 returns "_all", ID 1 returns "vm", and any other ID returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Null or unknown tags give 0; the ternary keeps a missing entry from being unboxed.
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
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Both keys mirror the tags accepted in getDataBinder, so each tag resolves to the layout ID
      // that layoutIds maps to its case.
      sKeys.put("layout/pe_fragment_preview_0", app.R.layout.pe_fragment_preview);
      sKeys.put("layout/pe_fragment_preview_sub_0", app.R.layout.pe_fragment_preview_sub);
    }
  }
}
