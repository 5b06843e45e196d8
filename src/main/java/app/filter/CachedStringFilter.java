package app.filter;

import actions.ActionHandler;
import app.account.AccountHelper;

/**
 * A non-null code from validateEmail is an error and is passed to setError. Only a string with no
 * error code is launched.
 */
public final class CachedStringFilter extends StringFilter {
    public final ActionHandler handler = new ActionHandler(9);
    public final AccountHelper account = new AccountHelper();

    @Override // app.filter.StringFilter
    public final boolean validate(String str) {
        String errorCode = AccountHelper.validateEmail(str);
        if (errorCode != null) {
            setError(uiState, errorCode);
        }
        return errorCode == null;
    }

    @Override // app.filter.StringFilter
    public final void submit(String str) {
        String errorCode = AccountHelper.validateEmail(str);
        if (errorCode != null) {
            setError(uiState, errorCode);
        } else {
            launch(new AuthRequestHandler(this, str, null));
        }
    }
}
