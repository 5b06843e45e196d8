/*
 * Gives typed access to the cloud-sync screen's status text, progress loader and sync button from
 * layout fragment_account, and to the AccountViewModel the layout binds to. inflate has data
 * binding inflate the layout and build the concrete binding for it. The three views are fixed at
 * construction; the view model starts null and changes through setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.melralor.gps.location.R;

import app.sync.ui.AccountViewModel;

/**
 * The binding of the cloud-sync screen's layout fragment_account: its status text, loader and sync
 * button, with the screen's view model. The app's data binding mapper makes it
 * (databinding.AccountFragmentBinding).
 */
public abstract class FragmentSyncBinding extends ViewDataBinding {
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ContentLoadingProgressBar loader;
    @NonNull
    public final MaterialButton syncButton;
    @Nullable
    protected AccountViewModel mViewModel;

    protected FragmentSyncBinding(@NonNull View root, @NonNull TextView statusText,
            @NonNull ContentLoadingProgressBar loader, @NonNull MaterialButton syncButton) {
        // No binding component and zero observed local fields go to the base, so it watches no
        // observables of its own.
        super(null, root, 0);
        this.statusText = statusText;
        this.loader = loader;
        this.syncButton = syncButton;
    }

    @Nullable
    public AccountViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable AccountViewModel viewModel);

    @NonNull
    public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with the default component set on DataBindingUtil; with attachToParent true the
        // root is added to parent.
        return ViewDataBinding.<FragmentSyncBinding>inflateInternal(inflater, R.layout.fragment_account, parent,
                attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
