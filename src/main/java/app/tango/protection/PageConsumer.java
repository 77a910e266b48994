/*
 * Adapts the mapper's per-event step to a Consumer: accept casts each event to RecordedEvent and
 * appends its entry to the shared ValueArray.
 */
package app.tango.protection;

import java.util.function.Consumer;

final class PageConsumer implements Consumer {
    private final EventBatchMapper mapper;
    private final ValueArray values;

    public PageConsumer(EventBatchMapper mapper, ValueArray values) {
        this.mapper = mapper;
        this.values = values;
    }

    @Override
    public final void accept(Object o) {
        // An element that is not a RecordedEvent throws ClassCastException.
        EventBatchMapper.access$4900(mapper, values, (RecordedEvent) o);
    }
}
