// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.util.List;

/** One sensor's recording: its type, two summary values and the samples. */
public final class RecordedEvent {
    private final int type;
    private final float primaryValue;
    private final float secondaryValue;
    private final List<float[]> samples;

    public RecordedEvent(int type, float primaryValue, float secondaryValue, List<float[]> samples) {
        this.type = type;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.samples = samples;
    }

    public int getType() { return type; }

    public float getPrimaryValue() { return primaryValue; }

    public float getSecondaryValue() { return secondaryValue; }

    public List<float[]> getSamples() { return samples; }
}
