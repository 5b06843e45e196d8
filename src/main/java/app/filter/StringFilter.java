/*
 * Base view model for a text input that can be validated and submitted.
 */
package app.filter;

import viewmodel.UiViewModel;

public abstract class StringFilter extends UiViewModel {
    public abstract boolean validate(String str);

    public abstract void submit(String str);
}
