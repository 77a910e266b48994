// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

/** SensorForwarder's names for setOnKeyListener, which collects one sensor's samples. */
public final class SensorDataListener {
    private final setOnKeyListener samples;

    public SensorDataListener(int sensorType) { samples = new setOnKeyListener(sensorType); }

    public int getSensorType() { return samples.ErrorHandler(); }

    public void onSensorData(long timestamp, float[] values) { samples.Protection(timestamp, values); }

    /** A new registration starts a new batch. */
    public void onRegistered() { samples.Protection(); }
}
