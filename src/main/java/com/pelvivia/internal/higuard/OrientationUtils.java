/*
 * Tracks the device's pitch angle by registering for magnetic-field and accelerometer readings and
 * turning each accelerometer reading into a rotation matrix. A single shared instance comes from
 * getInstance, and init must be called with a context before readings start. The sensor callback
 * writes mLastAngle and optionally pushes the new angle to one AngleChangedListener, while callers
 * can poll getAngle or isReady. stop unregisters both sensors and clears the static started flag,
 * after which getAngle returns NO_SENEOR_ANGLE.
 */
package com.pelvivia.internal.higuard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 获取角度数值的工具类
 * */
public class OrientationUtils implements SensorEventListener {
    /**
     * Passed to registerListener as a sampling period in microseconds, so readings are requested
     * about once per second.
     */
    private static final int S_TIME_DELAY = 1000000;
    /**
     * Returned by getAngle while not started; it differs from the initial mLastAngle of -10000,
     * which isReady uses to mean started but no reading yet.
     */
    public static final float NO_SENEOR_ANGLE = -10001f;
    private static volatile OrientationUtils mInstance = null;
    private SensorManager mSensorManager = null;
    private static boolean started = false;
    private Sensor magneticSensor;
    private Sensor accelerometerSensor;
    private float[] rotationMatrix;
    private float[] gravity;
    private float[] values;
    private float[] geomagnetic;

    /**
     * 记录最后获取到的角度
     */
    private volatile double mLastAngle = -10000;

    /**
     * Only one listener is held; it is called on the sensor callback each time a new angle is
     * computed.
     */
    AngleChangedListener angleChangedListener;


    private OrientationUtils() {

    }


    /**
     * 单例对象
     *
     * @return OrientationUtils 的单例对象
     */
    public static OrientationUtils getInstance() {
        // Double-checked locking: the volatile field makes the second null check inside the lock
        // see another thread's assignment.
        if (mInstance == null) {
            synchronized (OrientationUtils.class) {
                if (mInstance == null) {
                    mInstance = new OrientationUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断 OrientationUtils 是否准备完毕
     *
     * @return true 表示已经准备完毕，false表示尚未启动或者已经关闭
     */
    public static boolean isReady() {
        if (!isStarted()) {
            return false;
        }
        // -10000 survives getFloat's rounding unchanged, so this stays true until the first
        // accelerometer event yields a valid rotation matrix.
        return getInstance().getAngle() != -10000;
    }

    /**
     * 判断 OrientationUtils 是否已经启动
     *
     * @return true 表示已经启动，false 表示尚未启动或者已经关闭
     */
    public static boolean isStarted() {
        return started;
    }


    public float getAngle() {
        if (isStarted()) {
            // The stored double is rounded to three decimals before returning.
            return getFloat(mLastAngle);
        } else {
            return NO_SENEOR_ANGLE;
        }
    }


    private float getFloat(double value) {
        // Math.round gives a long, and dividing the float by 1000 keeps the fraction: 45.6789
        // becomes 45678.9, rounds to 45679, then 45.679f.
        return (float) Math.round(value * 1000) / 1000;
    }


    public void init(Context context) {
        if (context == null) return;
        // Without a sensor manager nothing is registered and started stays false.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        magneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor =
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The arrays exist before registration so the first callbacks find them allocated.
        gravity = new float[3];
        rotationMatrix = new float[9];
        geomagnetic = new float[3];
        values = new float[3];
        mSensorManager.registerListener(this, magneticSensor, S_TIME_DELAY);
        mSensorManager.registerListener(this, accelerometerSensor, S_TIME_DELAY);
        started = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        {

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // Only stored here; the angle is recomputed on accelerometer events, which pair
                // this with the latest gravity.
                geomagnetic = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity = event.values;
                // The rotation matrix needs both vectors. Until a magnetic event arrives,
                // geomagnetic is the zero array created in init, the matrix fails and the event is
                // skipped.
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                    return;
                }
                // getOrientation fills azimuth, pitch and roll in radians; index 1 is pitch,
                // converted to degrees below.
                SensorManager.getOrientation(rotationMatrix, values);
                mLastAngle = Math.toDegrees(values[1]);

                if (angleChangedListener != null) {
                    // The listener gets the unrounded angle, unlike getAngle, which rounds to
                    // three decimals.
                    angleChangedListener.onChange(((float) mLastAngle));
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Replaces any previously registered listener.
     */
    public void registerChangedListener(AngleChangedListener listener) {
        this.angleChangedListener = listener;
    }


    public void stop() {
        // mLastAngle keeps its last value, so after a later init isReady can report true before a
        // fresh reading arrives.
        started = false;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this, magneticSensor);
            mSensorManager.unregisterListener(this, accelerometerSensor);
        }
    }


    public void unRegisterChangedListener() {
        this.angleChangedListener = null;
    }

    public interface AngleChangedListener {
        void onChange(float angle);
    }


}
