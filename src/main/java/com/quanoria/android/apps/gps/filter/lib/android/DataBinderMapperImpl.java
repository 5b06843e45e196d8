/*
 * Supplies the filter fragment's generated binding to the data binding runtime. layoutIds
 * translates a layout resource ID to a local case, and the root view's tag must equal the
 * variant-0 tag. mapBindings then collects 26 indexed views, from which a
 * ValnoNixFragmentFilterBinding is built, attached to the root view under R.id.dataBinding and
 * invalidated. The nested lookup classes are built lazily on first use and translate BR IDs to
 * names and the layout tag back to the layout ID.
 */
package com.quanoria.android.apps.gps.filter.lib.android;

import valnonix.ValnoNixFragmentFilterBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.location.altitude.impl.proto.J;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Nonzero on purpose, because SparseIntArray.get returns 0 when a layout ID is missing.
   */
  private static final int LAYOUT_GPSFILTERFRAGMENTFILTER = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // R here is this package's own class, since no other R is imported; the tag table below names
    // the same class in full.
    layoutIds.put(R.layout.gps_filter_fragment_filter, LAYOUT_GPSFILTERFRAGMENTFILTER);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * An empty array returns null. After the tag check on the first view, any other input also
   * returns null.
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
   * Unknown layout IDs return null. A known layout with an untagged root view throws
   * RuntimeException, and one with an unexpected tag throws IllegalArgumentException.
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
                case  LAYOUT_GPSFILTERFRAGMENTFILTER: {
          // Only variant 0 of the filter layout is accepted here.
          if ("layout/gps_filter_fragment_filter_0".equals(tag)) {
            Object viewsWithIds = ValnoNixFragmentFilterBinding.viewsWithIds;
            // collect the layout's views by binding index
            Object[] bindings = ValnoNixFragmentFilterBinding.mapBindings(view, 26, ValnoNixFragmentFilterBinding.viewsWithIds);
            // Indices run from 0, the root ConstraintLayout, to 25, the last button, which is why
            // 26 was passed to mapBindings. Slot 1 holds the ScrollView and slot 2 a nested
            // ConstraintLayout.
            TextInputEditText editText8 = (TextInputEditText) bindings[8];
            TextInputLayout inputLayout7 = (TextInputLayout) bindings[7];
            MaterialTextView textView9 = (MaterialTextView) bindings[9];
            MaterialTextView textView6 = (MaterialTextView) bindings[6];
            TextInputEditText editText11 = (TextInputEditText) bindings[11];
            TextInputLayout inputLayout10 = (TextInputLayout) bindings[10];
            MaterialButton button19 = (MaterialButton) bindings[19];
            MaterialButton button22 = (MaterialButton) bindings[22];
            MaterialTextView textView20 = (MaterialTextView) bindings[20];
            MaterialTextView textView18 = (MaterialTextView) bindings[18];
            MaterialButton button21 = (MaterialButton) bindings[21];
            TextInputEditText editText14 = (TextInputEditText) bindings[14];
            TextInputLayout inputLayout13 = (TextInputLayout) bindings[13];
            MaterialTextView textView15 = (MaterialTextView) bindings[15];
            MaterialTextView textView12 = (MaterialTextView) bindings[12];
            TextInputEditText editText17 = (TextInputEditText) bindings[17];
            TextInputLayout inputLayout16 = (TextInputLayout) bindings[16];
            MaterialCheckBox checkBox24 = (MaterialCheckBox) bindings[24];
            MaterialCheckBox checkBox23 = (MaterialCheckBox) bindings[23];
            ConstraintLayout layout2 = (ConstraintLayout) bindings[2];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            ScrollView scrollView = (ScrollView) bindings[1];
            TextInputEditText editText5 = (TextInputEditText) bindings[5];
            TextInputLayout inputLayout4 = (TextInputLayout) bindings[4];
            MaterialTextView textView3 = (MaterialTextView) bindings[3];
            MaterialButton button25 = (MaterialButton) bindings[25];
            // Arguments follow the constructor's own order, not slot order; for example, button22
            // comes before button21.
            ValnoNixFragmentFilterBinding binding = new ValnoNixFragmentFilterBinding(view, editText8, textView6,
                editText11, button19, button22, button21, editText14, textView12, editText17, checkBox24,
                checkBox23, rootLayout, editText5, button25);
            // -1L marks every bit; the lock below replaces it with 2L, the single bit 1 << 1.
            binding.dirtyFlags = -1L;
            // mapBindings located the notification check box by its tag, and only that tag is
            // cleared.
            binding.notificationCheckBox.setTag(null);
            // register the binding on its root view
            view.setTag(R.id.dataBinding, binding);
            // The assignment is made under the binding's monitor, so code synchronizing on the
            // same binding cannot interleave with it.
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            // Invalidation comes after registration on the root view, so the binding is already
            // reachable from that view when it runs.
            binding.invalidateAll();
            return binding;
          }
          // Reached for any tag that differs from the variant-0 string above.
          throw new IllegalArgumentException(J.l(tag, "The tag for gps_filter_fragment_filter is invalid. Received: "));
        }
          }
    }
    // Reached only when layoutIds returned 0 for the given ID.
    return null;
  }

  /**
   * Returns "_all" for BR ID 0 and null for anything else.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A null tag and an unknown tag both return 0; the ternary prevents unboxing a null entry.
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
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Like InnerBrLookup, this holder is initialized on first use, so the map is filled the first
   * time getLayoutId needs it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // Maps the variant-0 tag back to the same layout ID that layoutIds registers, so getLayoutId
      // and getDataBinder agree on this layout.
      sKeys.put("layout/gps_filter_fragment_filter_0", com.quanoria.android.apps.gps.filter.lib.android.R.layout.gps_filter_fragment_filter);
    }
  }
}
