package app.subscriptions;

import Ka.t_2;

/**
 * Holds the value given at construction, and the reference is never reassigned.
 */
public final class ValueWrapper {
    public final t_2 value;

    public ValueWrapper(t_2 value) {
        this.value = value;
    }
}
