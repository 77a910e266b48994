// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.util.function.Consumer;

/** Adds each sample's values to the array. */
final class SampleConsumer implements Consumer<float[]> {
    private final ValueArray values;

    SampleConsumer(ValueArray values) { this.values = values; }

    @Override
    public void accept(float[] sample) { EventBatchMapper.access$5100(values, sample); }
}
