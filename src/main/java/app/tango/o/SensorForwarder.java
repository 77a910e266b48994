/*
 * Listens to one Android sensor type and relays each reading, with its event timestamp, to a
 * SensorDataListener it creates in its constructor. register looks up the default sensor for that
 * type, subscribes with delivery on the given Handler's thread and then tells the listener it is
 * registered. unregister removes every subscription this object holds. Each reading passes through
 * sensorValues before it is relayed.
 */
package app.tango.o;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public final class SensorForwarder implements SensorEventListener {

    private final SensorDataListener listener;
    private final int flag = 1;

    public SensorForwarder(int sensorType) {
        listener = new SensorDataListener(sensorType);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] sensorValues = sensorValues(sensorEvent);
        listener.onSensorData(sensorEvent.timestamp, sensorValues);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void register(SensorManager sensorManager, Handler handler) {
        Sensor defaultSensor = sensorManager.getDefaultSensor(this.listener.getSensorType());
        // Rate 1 is SensorManager's SENSOR_DELAY_GAME.
        sensorManager.registerListener(this, defaultSensor, 1, handler);
        listener.onRegistered();
    }

    public final void unregister(SensorManager sensorManager) {
        sensorManager.unregisterListener(this);
    }

    // Rotation vector readings (type 11) become orientation angles; other sensors pass through as is.
    private static float[] sensorValues(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != 11) {
            // Cloned because the framework may reuse the values array for later events.
            return (float[]) sensorEvent.values.clone();
        }
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
        float[] orientation = new float[3];
        // Orientation holds azimuth, pitch and roll in radians.
        SensorManager.getOrientation(rotationMatrix, orientation);
        return orientation;
    }

    public final SensorDataListener getListener() {
        return this.listener;
    }
}
