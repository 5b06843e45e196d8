/*
 * Immutable holder for one ProducerScope, passed around as a single value.
 */
package app.subscriptions;

import kotlinx.coroutines.channels.ProducerScope;

public final class ValueWrapper {
    public final ProducerScope<?> value;

    public ValueWrapper(ProducerScope<?> value) {
        this.value = value;
    }
}
