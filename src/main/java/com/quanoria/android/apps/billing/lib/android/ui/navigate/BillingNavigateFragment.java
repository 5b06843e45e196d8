/*
 * Routes into the billing flow for one group as soon as it is created. It reads an integer groupId
 * from its arguments and asks the shared BillingDataSourceImpl whether that group has preview data
 * and whether the preview is skipped. It then navigates to the preview or the billing screen,
 * passing the same groupId on.
 */
package com.quanoria.android.apps.billing.lib.android.ui.navigate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import billing.BillingDataSource;
import billing.BillingDataSourceImpl;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class BillingNavigateFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key or a non-Integer value, such as a Long stored under groupId, throws
        // IllegalArgumentException before any navigation happens.
        Object groupIdValue = requireArguments().get("groupId");
        Integer groupIdNumber = groupIdValue instanceof Integer ? (Integer) groupIdValue : null;
        if (groupIdNumber == null) {
            throw new IllegalArgumentException("Bundle.getValue returned null".toString());
        }
        int groupId = groupIdNumber.intValue();
        // The static instance must already be set when this fragment is created; a null instance
        // throws.
        BillingDataSource dataSource = BillingDataSourceImpl.instance;
        if (dataSource == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Groups with preview data go through the preview screen unless it is skipped
        int actionId = ((BillingDataSourceImpl) dataSource).getPreviewData(groupId) != null
                ? !((BillingDataSourceImpl) dataSource).shouldSkipPreview(groupId) ?
                com.melralor.gps.location.R.id.action_billingNavigateFragment_to_billingPreviewFragment
                : com.melralor.gps.location.R.id.action_billingNavigateFragment_to_billingFragment
                : com.melralor.gps.location.R.id.action_billingNavigateFragment_to_billingFragment;
        Bundle args = BundleKt.bundleOf(new Pair<>("groupId", groupId));
        NavController controller = NavHostFragment.findNavController(this);
        controller.navigate(actionId, args, null);
    }
}
