/*
 * Shows the preview screen for one billing group and leads on to the billing screen. The group
 * comes from the groupId argument, and that group's PreviewData from the shared
 * BillingDataSourceImpl supplies the top icon, the background color and the list items. The buy
 * button's click listener is this fragment, and onButtonClicked navigates to the billing screen
 * with the same groupId.
 */
package com.quanoria.android.apps.billing.lib.android.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingDataSource;
import billing.BillingDataSourceImpl;

import billingbase.BaseFragment;

import billinglist.PreviewItemsAdapter;

import billingpreview.PreviewData;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class BillingPreviewFragment extends BaseFragment {
    public final String screenName = "BillingPreviewView";

    /**
     * Throws IllegalArgumentException when groupId is absent or is not an Integer, for example a
     * Long stored under the same key.
     */
    public final int getGroupId() {
        Object groupIdValue = requireArguments().get("groupId");
        Integer groupIdNumber = groupIdValue instanceof Integer ? (Integer) groupIdValue : null;
        if (groupIdNumber == null) {
            throw new IllegalArgumentException("Bundle.getValue returned null".toString());
        }
        return groupIdNumber.intValue();
    }

    /**
     * Looks the data up afresh on each call and throws if the data source instance or the group's
     * preview data is null. BillingNavigateFragment only routes here when this lookup was
     * non-null, yet the data must still be present when the view is built.
     */
    public final PreviewData getPreviewData() {
        BillingDataSource dataSource = BillingDataSourceImpl.instance;
        if (dataSource == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        int groupId = getGroupId();
        PreviewData previewData = ((BillingDataSourceImpl) dataSource).getPreviewData(groupId);
        if (previewData == null) {
            throw new IllegalArgumentException("previewData not set".toString());
        }
        return previewData;
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }

    @Override
    public Integer getTitleResId() {
        return null;
    }

    @Override
    public void onButtonClicked(int buttonResId) {
        if (buttonResId == com.melralor.gps.location.R.id.buyButton) {
            NavController controller = NavHostFragment.findNavController(this);
            int groupId = getGroupId();
            controller.navigate(com.melralor.gps.location.R.id.action_billingPreviewFragment_to_billingFragment,
                    BundleKt.bundleOf(new Pair<>("groupId", groupId)), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(com.melralor.gps.location.R.layout.billing_preview_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((ImageView) view.findViewById(com.melralor.gps.location.R.id.topIcon))
                .setImageResource(getPreviewData().iconResId);
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), getPreviewData().backgroundColorResId));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(
                com.melralor.gps.location.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The item list is handed to PreviewItemsAdapter once, and nothing here updates it later.
        recyclerView.setAdapter(new PreviewItemsAdapter(getPreviewData().items));
        ((Button) view.findViewById(com.melralor.gps.location.R.id.buyButton)).setOnClickListener(this);
    }
}
