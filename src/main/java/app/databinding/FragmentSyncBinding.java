package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.melralor.gps.location.R;

import app.sync.ui.AccountViewModel;

/**
 * The binding of the cloud-sync screen's layout fragment_sync: its status text, loader and sync
 * button, with the screen's view model.
 */
public final class FragmentSyncBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ContentLoadingProgressBar loader;
    @NonNull
    public final MaterialButton syncButton;
    @Nullable
    private AccountViewModel viewModel;
    @Nullable
    private LifecycleOwner lifecycleOwner;

    private FragmentSyncBinding(@NonNull ConstraintLayout rootView, @NonNull TextView statusText,
            @NonNull ContentLoadingProgressBar loader, @NonNull MaterialButton syncButton) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.loader = loader;
        this.syncButton = syncButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @Nullable
    public AccountViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable AccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @NonNull
    public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSyncBinding((ConstraintLayout) root, root.findViewById(R.id.sync_status),
                root.findViewById(R.id.sync_loader), root.findViewById(R.id.syncApp));
    }
}
