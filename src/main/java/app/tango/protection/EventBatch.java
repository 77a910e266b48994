// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.util.List;

public final class EventBatch {
    private final List<RecordedEvent> events;

    public EventBatch(List<RecordedEvent> events) { this.events = events; }

    public List<RecordedEvent> getEvents() { return events; }
}
