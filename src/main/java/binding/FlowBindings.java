package binding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import kotlinx.coroutines.flow.Flow;

/**
 * The name the auth library's generated bindings give data binding's StateFlow registration: the
 * binding rebinds when the flow, collected while its lifecycle owner is started, changes.
 */
public final class FlowBindings {
    public static boolean updateRegistration(ViewDataBinding binding, int localFieldId, Flow<?> flow) {
        return ViewDataBindingKtx.updateStateFlowRegistration(binding, localFieldId, flow);
    }
}
