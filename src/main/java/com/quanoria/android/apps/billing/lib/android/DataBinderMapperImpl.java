/*
 * Maps the billing module's four data-bound layouts to binding objects. The static layoutIds table
 * gives each layout resource id an index from 1 to 4. The single-view getDataBinder first rejects
 * an untagged root and then requires the exact expected tag for that index. Indices 1 to 3 build
 * their binding from the root view alone. Index 4, billing_layout, is assembled inline: its child
 * views are mapped into a fixed array, the bound views' tags are cleared, the binding is attached
 * to the root under R.id.dataBinding, and its dirty flags are set before invalidateAll. The array
 * overload never builds a binding.
 */
package com.quanoria.android.apps.billing.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.location.altitude.impl.proto.J;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import billingbinding.BillingLayoutBinding;
import billingbinding.FeatureLayoutBinding;
import app.ui.binding.FeatureHeaderBinding;
import app.ui.binding.LabelIconBinding;
import bindingcore.BindingBase;

import com.melralor.gps.location.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id, with the branch index as the value. It is written only in the
     * static block and read by both getDataBinder overloads.
     */
    public static final SparseIntArray layoutIds;

    static {
        // The values 1 to 4 are what getDataBinder branches on. A missing key reads as 0, which the "<= 0"
        // checks treat as a layout this mapper does not own.
        SparseIntArray sparseIntArray = new SparseIntArray(4);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.billing_feature_data_item, 1);
        layoutIds.put(R.layout.billing_feature_header_item, 2);
        layoutIds.put(R.layout.billing_feature_layout, 3);
        layoutIds.put(R.layout.billing_layout, 4);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // Registers the library's base adapters mapper as the single dependency of this mapper.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.billing_feature_header_item gives 2, and a root tagged
        // "layout/billing_feature_header_item_0" returns a FeatureHeaderBinding. An id missing
        // from the table gives 0 and returns null before the tag is read.
        int bindingIndex = layoutIds.get(layoutId);
        if (bindingIndex <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A known layout with an untagged root throws here rather than returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (bindingIndex == 1) {
            // Only an exact string match passes. Any other tag for a known layout is rejected with
            // IllegalArgumentException.
            if ("layout/billing_feature_data_item_0".equals(tag)) {
                return new LabelIconBinding(view);
            }
            throw new IllegalArgumentException(J.l(tag, "The tag for billing_feature_data_item is invalid. Received: "));
        }
        if (bindingIndex == 2) {
            if ("layout/billing_feature_header_item_0".equals(tag)) {
                return new FeatureHeaderBinding(view);
            }
            throw new IllegalArgumentException(J.l(tag, "The tag for billing_feature_header_item is invalid. Received: "));
        }
        if (bindingIndex == 3) {
            if ("layout/billing_feature_layout_0".equals(tag)) {
                return new FeatureLayoutBinding(view);
            }
            throw new IllegalArgumentException(J.l(tag, "The tag for billing_feature_layout is invalid. Received: "));
        }
        // Only 4 is left among the stored values, so this null covers any other index.
        if (bindingIndex != 4) {
            return null;
        }
        if ("layout/billing_layout_0".equals(tag)) {
            Object viewsWithIds = BillingLayoutBinding.viewsWithIds;
            // mapBindings fills 23 slots, indices 0 to 22. Each cast below assumes the view type
            // at its slot, so a layout change that reorders views makes a cast throw
            // ClassCastException.
            Object[] bindings = BindingBase.mapBindings(view, 23, BillingLayoutBinding.viewsWithIds);
            ConstraintLayout contentLayout = (ConstraintLayout) bindings[3];
            Space space = (Space) bindings[14];
            MaterialTextView titleText = (MaterialTextView) bindings[4];
            MaterialTextView subtitleText = (MaterialTextView) bindings[5];
            MaterialTextView captionText = (MaterialTextView) bindings[15];
            MaterialTextView featuresTitleText = (MaterialTextView) bindings[12];
            Guideline guideline = (Guideline) bindings[10];
            ConstraintLayout featuresLayout = (ConstraintLayout) bindings[8];
            Guideline bottomGuideline = (Guideline) bindings[19];
            MaterialTextView noteText = (MaterialTextView) bindings[20];
            FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[11];
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) bindings[22];
            ConstraintLayout offersLayout = (ConstraintLayout) bindings[9];
            ConstraintLayout headerLayout = (ConstraintLayout) bindings[1];
            MaterialTextView headerText = (MaterialTextView) bindings[2];
            MaterialTextView detailsText = (MaterialTextView) bindings[13];
            MaterialTextView priceText = (MaterialTextView) bindings[7];
            MaterialCardView card = (MaterialCardView) bindings[18];
            MaterialButton primaryButton = (MaterialButton) bindings[6];
            MaterialButton secondaryButton = (MaterialButton) bindings[21];
            MaterialButton extraButton = (MaterialButton) bindings[16];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            MaterialTextView footerText = (MaterialTextView) bindings[17];
            // The constructor takes the root view and a subset of the mapped views. The setTag
            // calls below then reach those views through the fields of the new binding.
            BillingLayoutBinding binding = new BillingLayoutBinding(view, contentLayout, titleText, subtitleText,
                    featuresTitleText, featuresLayout, offersLayout, headerLayout, headerText, priceText, primaryButton,
                    secondaryButton, extraButton, rootLayout, footerText);
            // This -1 is overwritten under the lock below. The first rebind sees 64, that is only
            // bit 6 set.
            binding.dirtyFlags = -1L;
            // These views have already been found through mapBindings, so their tags are cleared
            // one by one before the binding is attached to the root.
            binding.contentLayout.setTag(null);
            binding.titleText.setTag(null);
            binding.subtitleText.setTag(null);
            binding.featuresLayout.setTag(null);
            binding.offersLayout.setTag(null);
            binding.headerLayout.setTag(null);
            binding.headerText.setTag(null);
            binding.priceText.setTag(null);
            binding.primaryButton.setTag(null);
            binding.rootLayout.setTag(null);
            // The same fixed key as the auth mapper. The binding is attached before the first rebind.
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
                binding.dirtyFlags = 64L;
            }
            // invalidateAll runs only after the tags are cleared, the binding is stored on the
            // root and the flags are set.
            binding.invalidateAll();
            return binding;
        }
        throw new IllegalArgumentException(J.l(tag, "The tag for billing_layout is invalid. Received: "));
    }

    /**
     * This getDataBinder never creates a binding. It returns null for an empty array, an unknown layout or a
     * tagged first view, and throws only for an untagged first view of a known layout.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int layoutId) {
        if (viewArr.length == 0 || layoutIds.get(layoutId) <= 0) {
            return null;
        }
        // Only the first view's tag is examined, and the rest of the array is not read.
        if (viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
