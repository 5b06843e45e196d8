/*
 * Chooses the first auth screen when the fragment is created. A stored session from
 * SecureSessionStore leads to the details destination, with the account under the key "account".
 * With no session, the form destination is opened with an empty bundle.
 */
package com.quanoria.android.apps.auth.lib.android.ui.navigate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quanoria.android.apps.auth.lib.android.R;

import kotlin.Pair;

import app.auth.model.MAccount;

import app.auth3.SecureSessionStore;

import app.bundle.BundleBuilders;

public final class AuthNavigateFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MAccount session = SecureSessionStore.lazyInstance().session;
        // A null session is the only case sent to the form.
        if (session != null) {
            BundleBuilders.navigate(this, R.id.details, BundleBuilders.bundleOf(new Pair("account", session)));
        } else {
            BundleBuilders.navigate(this, R.id.form, BundleBuilders.emptyBundle());
        }
    }
}
