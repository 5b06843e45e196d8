/*
 * Email-input view model: validate and submit both check the text with
 * AccountHelper.validateEmail. A non-null return is an error code passed to setError on uiState.
 */
package app.filter;

import app.account.AccountHelper;
import app.auth2.AuthApiWrapper;

public final class CachedStringFilter extends StringFilter {
    public final AuthApiWrapper handler = new AuthApiWrapper(9);
    public final AccountHelper account = AccountHelper.INSTANCE;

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
            // Only a valid address launches AuthRequestHandler with the text.
            launch(new AuthRequestHandler(this, str, null));
        }
    }
}
