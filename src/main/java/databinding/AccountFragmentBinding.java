package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.FragmentSyncBinding;
import app.sync.ui.AccountViewModel;

import com.melralor.gps.location.R;

/**
 * Binding of layout/fragment_account.xml (the generated form), which the app's data binding mapper
 * makes: the cloud-sync screen's views (FragmentSyncBinding); the layout binds no expressions, so
 * the view model is only held.
 */
public final class AccountFragmentBinding extends FragmentSyncBinding {
    public AccountFragmentBinding(@NonNull View root) {
        super(root, root.findViewById(R.id.sync_status), root.findViewById(R.id.sync_loader),
                root.findViewById(R.id.syncApp));
    }

    @Override
    public void setViewModel(@Nullable AccountViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
