/*
 * Contract for building an EventResult from a context and for testing events two ways.
 */
package app.events;

import app.bridge.Event;
import context.EventContext;
import app.flow.EventResult;

public interface EventFilter {
    EventResult createResult(EventContext ctx);
    boolean accepts(Event event);
    boolean matches(Event event);
}
