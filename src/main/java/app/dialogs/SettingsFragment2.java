package app.dialogs;

import app.R;
import app.dialog2.DialogConfig;
import app.maps.binder.ViewUtils;

public final class SettingsFragment2 extends BaseFragmentL {
    @Override
    public final DialogConfig createDialogConfig() {
        // Four string resources (title, message, positive and negative button) and three null
        // slots fill the config. The strings resolve through this fragment.
        return new DialogConfig(ViewUtils.getStringFromFragment(R.string.enable_navi2, this), ViewUtils.getStringFromFragment(R.string.default_pass, this), ViewUtils.getStringFromFragment(R.string.preview, this), ViewUtils.getStringFromFragment(R.string.cancel, this), null, null, null);
    }
}
