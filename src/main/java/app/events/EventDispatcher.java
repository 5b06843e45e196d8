/*
 * Turns each event into a Result and posts it to the sink. When the source accepts the event, the
 * Result is a Success wrapping the source's payload; otherwise it is the shared Failure.INSTANCE.
 */
package app.events;

import messaging.EventBus;
import messaging.EventTarget;
import net.sydalia.Failure;
import net.sydalia.Result;
import net.sydalia.Success;

public final class EventDispatcher {
    public final EventSource source;
    public final EventTarget sink;

    public EventDispatcher(EventSource source, EventTarget sink) {
        this.source = source;
        this.sink = sink;
    }

    public final void dispatch(Object event) {
        EventSource s = source;
        Result result;
        if (s.accepts(event)) {
            result = new Success(s.payload());
        } else {
            result = Failure.INSTANCE;
        }
        // The sink must be an EventBus at runtime, or this cast throws ClassCastException.
        EventBus bus = (EventBus) sink;
        bus.post(result);
    }
}
